/*
 * Draws a pie of equal slices, one per item, each filled with the item's colour and carrying its
 * decoded image and its points text, and spins the whole view so a chosen slice lands at the top.
 * setData stores the items and builds a parallel list of bitmaps, decoded once, so onDraw only
 * looks them up by position. startLuckyWheelWithTargetIndex animates the view's own rotation
 * property and hands the same index to the listener when the animation ends. setData must run
 * before a spin, because the slice angle comes from the item count.
 */
package dope.scratches.InitiateSpinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import dope.scratches.InitiateSpinner.ModelWheel.StuffsForPie;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky wheel: one slice per StuffsForPie, in its colour, with its image and its points. The
 * first slice is drawn centred under the pointer at the top; a spin turns the whole view.
 */
public class WheelStuffView extends View {

    /**
     * Called when a spin's animation ends, with exactly the one-based index that was passed to the
     * spin.
     */
    public interface roundInterface {
        void LuckyRoundItemSelected(int index);
    }

    private List<StuffsForPie> data = new ArrayList<>();
    /**
     * Kept in step with data by position; an entry is null when decoding fails, and onDraw then
     * leaves that slice without an image.
     */
    private List<Bitmap> images = new ArrayList<>();
    private int round = 3;
    private roundInterface listener;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final RectF imageBounds = new RectF();

    public WheelStuffView(Context context) {
        this(context, null);
    }

    public WheelStuffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setData(List<StuffsForPie> data) {
        this.data = data;
        images = new ArrayList<>();
        for (StuffsForPie item : data) {
            images.add(BitmapFactory.decodeResource(getResources(), item.img));
        }
        invalidate();
    }

    /**
     * The number of full turns a spin makes before it stops.
     */
    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(roundInterface listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel through the full rounds and stops with the slice at the one-based index
     * under the pointer, then reports that same index.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / data.size();
        // Reducing the earlier rotation to under one turn looks the same on screen. It also keeps
        // each new animation's span near round turns, instead of growing with every spin.
        float start = getRotation() % 360;
        // With 10 items, round 3 and index 3: sweep is 36 and (360 - 2*36) % 360 is 288, so end is
        // 1080 + 288 = 1368. A clockwise turn of 288 moves slice 2's centre from -18 to 270
        // degrees, the top. For index 1 the modulo turns 360 into 0, so slice 0 stays where it was
        // drawn.
        float end = round * 360 + (360 - (index - 1) * sweep) % 360;
        ObjectAnimator spin = ObjectAnimator.ofFloat(this, View.ROTATION, start, end);
        // With round 3 the spin lasts 4000 ms, and the decelerating curve slows it to rest at end.
        spin.setDuration(1000L * (round + 1));
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the smaller half keeps the wheel a circle, centred in both axes, even in a view
        // that is not square.
        float radius = Math.min(cx, cy);
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / data.size();
        for (int i = 0; i < data.size(); i++) {
            StuffsForPie item = data.get(i);
            // Canvas angles run clockwise from 3 o'clock, so -90 is 12 o'clock and slice 0 is
            // centred on it. With 10 items slice 0 spans -108 to -72, and slice i is centred at
            // -90 + 36i.
            float startAngle = -90 - sweep / 2 + i * sweep;
            slicePaint.setColor(item.color);
            // Passing true for useCenter closes each arc through the centre, giving a wedge.
            canvas.drawArc(bounds, startAngle, sweep, true, slicePaint);

            double middle = Math.toRadians(startAngle + sweep / 2);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            Bitmap image = images.get(i);
            if (image != null) {
                // The image is a square of side radius/5, centred three quarters of the way out
                // along the slice's centre line.
                float half = radius / 10;
                float x = cx + cos * radius * 0.75f;
                float y = cy + sin * radius * 0.75f;
                imageBounds.set(x - half, y - half, x + half, y + half);
                canvas.drawBitmap(image, null, imageBounds, null);
            }
            if (item.points != null) {
                // Points sit halfway out. Centre alignment handles the horizontal, and adding a
                // third of the text size lowers the baseline so the glyphs sit about centred on
                // that point.
                canvas.drawText(item.points, cx + cos * radius * 0.5f,
                        cy + sin * radius * 0.5f + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
