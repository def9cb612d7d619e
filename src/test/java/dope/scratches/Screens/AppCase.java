package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import dope.scratches.Other.ConstantSaticData;

/**
 * What the screen tests share: each starts as the app does, through SplashAct, which copies the
 * database's settings (wp "0", wcha "yes", seeking "no", wc 8) into the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected SharedPreferences prefs;
    protected DatabaseReference database;

    @Before
    public void startApp() {
        // The host knows the app's sounds, as a device's decoder would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        database = FirebaseDatabase.getInstance().getReference();
        database.child("orders").setValue(null);
        database.child("order_user").setValue(null);
        Robolectric.buildActivity(SplashAct.class).setup();
        idle();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Asserts that the screen opened the other one, and takes that Intent off the list. */
    static void assertOpened(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Draws a finger across the view from left to right, at the given share of its height. */
    static void swipe(View view, float heightShare) {
        float y = view.getHeight() * heightShare;
        long time = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, time += 10, MotionEvent.ACTION_MOVE, view.getWidth() * step / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time + 10, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    /** Timers tick in real time and post to the main thread: waits until the text matches. */
    static String awaitText(Activity screen, int id, String pattern) throws InterruptedException {
        TextView view = screen.findViewById(id);
        for (int i = 0; i < 150 && !view.getText().toString().matches(pattern); i++) {
            Thread.sleep(20);
            idle();
        }
        return view.getText().toString();
    }

    /** The slice (zero-based) that the wheel's turn leaves under the pointer at the top. */
    static int sliceUnderPointer(View wheel, int slices) {
        float turned = ((wheel.getRotation() % 360) + 360) % 360;
        return Math.round((360 - turned) / (360f / slices)) % slices;
    }

    static void fill(Dialog form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Neither network has an ad to show: the screen's interstitial is spent and Unity is not ready. */
    static void noAdReady(Activity screen) throws Exception {
        Field interstitial = screen.getClass().getDeclaredField("fbvideo");
        interstitial.setAccessible(true);
        ((InterstitialAd) interstitial.get(screen)).destroy();
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    /** Asserts that the timer behind a countdown text is stopped: the text stays as it is. */
    static void assertCountdownStopped(Activity screen, int id) throws InterruptedException {
        idle();
        String shown = text(screen, id);
        Thread.sleep(1500);
        idle();
        assertEquals(shown, text(screen, id));
    }

    static long hoursFromNow(double hours) {
        return System.currentTimeMillis() + (long) (hours * 3_600_000);
    }

    int score() {
        return prefs.getInt(ConstantSaticData.W_U_SCORE, 0);
    }

    void setScore(int score) {
        prefs.edit().putInt(ConstantSaticData.W_U_SCORE, score).apply();
    }

    /** The next counted tap is the one that reaches wc. */
    void adDueOnNextTap() {
        prefs.edit().putInt(ConstantSaticData.totalCountForCom, prefs.getInt(ConstantSaticData.totalCountForFire, 8) - 1).apply();
    }

    int adCounter() {
        return prefs.getInt(ConstantSaticData.totalCountForCom, 0);
    }

    /** Reads a database node as the app's own screens do, through a value listener. */
    DataSnapshot read(String path) {
        final DataSnapshot[] value = new DataSnapshot[1];
        database.child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static int count(DataSnapshot node) {
        int count = 0;
        for (DataSnapshot ignored : node.getChildren()) {
            count++;
        }
        return count;
    }
}
