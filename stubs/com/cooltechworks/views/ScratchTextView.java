/*
 * Replacement for the ScratchTextView library view (not served here): a TextView covered by a
 * plain scratch layer. The finger clears the layer where it passes; the share cleared is reported
 * as it grows, and once about half is cleared the rest goes and onRevealed is called, once.
 */
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Touch events feed scratch(), which marks cells of a 24 by 12 grid as cleared along the finger's
 * path, sampling the path about every half brush radius, and onDraw paints grey only the cells
 * still covered. The cleared share is the cleared cell count over 288, so 144 cells give 0.5,
 * which reports 1 and calls onRevealed; after that, scratch() returns at once.
 */
public class ScratchTextView extends TextView {

    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    /** The layer is kept as a grid of cells, each either covered or cleared. */
    private static final int COLUMNS = 24;
    private static final int ROWS = 12;
    private static final float REVEAL_AT = 0.5f;

    private final boolean[][] cleared = new boolean[COLUMNS][ROWS];
    private final Paint layerPaint = new Paint();
    private final float brushRadius;
    private IRevealListener revealListener;
    private float lastX;
    private float lastY;
    private float percent;
    private boolean revealed;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layerPaint.setColor(Color.GRAY);
        brushRadius = 16 * context.getResources().getDisplayMetrics().density;
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratch(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Clears every cell whose centre lies within the brush of the line from one point to the other. */
    private void scratch(float fromX, float fromY, float toX, float toY) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(toX - fromX, toY - fromY) / (brushRadius / 2)));
        for (int step = 0; step <= steps; step++) {
            float x = fromX + (toX - fromX) * step / steps;
            float y = fromY + (toY - fromY) * step / steps;
            for (int column = 0; column < COLUMNS; column++) {
                for (int row = 0; row < ROWS; row++) {
                    if (Math.hypot((column + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y) <= brushRadius) {
                        cleared[column][row] = true;
                    }
                }
            }
        }
        int count = 0;
        for (boolean[] column : cleared) {
            for (boolean cell : column) {
                count += cell ? 1 : 0;
            }
        }
        float share = count / (float) (COLUMNS * ROWS);
        if (share >= REVEAL_AT) {
            revealed = true;
            share = 1f;
        }
        if (share > percent) {
            percent = share;
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, share);
            }
        }
        if (revealed && revealListener != null) {
            revealListener.onRevealed(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) {
            return;
        }
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        for (int column = 0; column < COLUMNS; column++) {
            for (int row = 0; row < ROWS; row++) {
                if (!cleared[column][row]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, layerPaint);
                }
            }
        }
    }
}
