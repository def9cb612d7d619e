/*
 * Drives the points wheel screen. Each spin uses one stored spin at once, the wheel stops on a
 * slice the screen picks, and that slice's points go to the score from the result dialog. Using
 * the last spin starts a one-hour lock with a countdown, and once the lock has passed the spins
 * are back at ten. Other cases check that a refused spin changes nothing, and how the countdown
 * and players behave across pause, resume and destroy.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class RotateWheelMainTest extends AppCase {

    int spins() {
        return prefs.getInt(ConstantSaticData.W_S_Left, 10);
    }

    @Test
    public void aSpinUsesOneSpinAndStopsOnAPickedSliceWhosePointsAreAdded() {
        setScore(50);
        RotateWheelMain wheel = open(RotateWheelMain.class);
        assertEquals("10", text(wheel, R.id.olds));
        click(wheel, R.id.spinthewheel);
        // The spin is taken at the tap, before the animation ends.
        assertEquals(9, spins());

        waitSeconds(10);
        Dialog won = dialog();
        String points = text(won, R.id.yourSc);
        // The prize is read back from the final rotation. With 10 slices, a rotation of 288 gives
        // (360 - 288) / 36 = 2, slice 2, the one WheelStuffView turns to the top for index 3.
        assertEquals(wheel.pointlist.get(sliceUnderPointer(wheel.wheelStuffView, 10)), points);
        click(won, R.id.AddToBalance);
        assertEquals(50 + Integer.parseInt(points), score());
        assertEquals(String.valueOf(score()), text(wheel, R.id.points));
        assertEquals("9", text(wheel, R.id.olds));
    }

    @Test
    public void theLastSpinLocksTheWheelForAnHour() throws Exception {
        prefs.edit().putInt(ConstantSaticData.W_S_Left, 1).apply();
        RotateWheelMain wheel = open(RotateWheelMain.class);
        click(wheel, R.id.spinthewheel);
        assertEquals(0, spins());
        assertTrue(prefs.getBoolean("rewardSetup2", false));
        // rewardedTime2 holds the unlock moment; a minute's slack covers the run.
        assertTrue(Math.abs(prefs.getLong("rewardedTime2", 0) - hoursFromNow(1)) < 60_000);
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        // Shows 00 or 01 hours, depending on whether the first tick has landed.
        assertTrue(awaitText(wheel, R.id.spacefortime, "0[01]:\\d\\d:\\d\\d").matches("0[01]:\\d\\d:\\d\\d"));
        waitSeconds(10);
        click(dialog(), R.id.AddToBalance);
        int score = score();
        // Saved to show that the refused tap below does not turn the wheel.
        float turned = wheel.wheelStuffView.getRotation();

        click(wheel, R.id.spinthewheel);
        assertEquals("Sorry! You have not enough Spins !\nYou can earn more spin by Earn Spin section", text(dialog(), R.id.content));
        waitSeconds(10);
        // Ten seconds later the rotation is exactly the same, so no spin animation started, and
        // neither the spins nor the score moved.
        assertEquals(turned, wheel.wheelStuffView.getRotation(), 0);
        assertEquals(0, spins());
        assertEquals(score, score());
    }

    @Test
    public void awayFromTheScreenItsCountdownStopsAndItsPlayersAreReleased() throws Exception {
        prefs.edit().putBoolean(ConstantSaticData.W_Volume, true).putInt(ConstantSaticData.W_S_Left, 0)
                .putBoolean("rewardSetup2", true).putLong("rewardedTime2", hoursFromNow(0.5)).apply();
        ActivityController<RotateWheelMain> screen = Robolectric.buildActivity(RotateWheelMain.class).setup();
        RotateWheelMain wheel = screen.get();
        // With half an hour left, the text shows 00:2x or 00:3x.
        awaitText(wheel, R.id.spacefortime, "00:[23]\\d:\\d\\d");
        MediaPlayer before = wheel.player;

        screen.pause();
        assertCountdownStopped(wheel, R.id.spacefortime);
        String shown = text(wheel, R.id.spacefortime);
        screen.resume();
        // By the time the screen resumes, the player it held before the pause has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        // Waits, as in GainSomeSTest, for any text other than the paused value.
        assertNotEquals(shown, awaitText(wheel, R.id.spacefortime, "(?!" + shown + ").*"));
        MediaPlayer last = wheel.player;
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void theLockEndsOnceItsHourHasPassedWithTheSpinsRefilled() {
        // The lock ended six minutes ago, with no spins left.
        prefs.edit().putInt(ConstantSaticData.W_S_Left, 0).putBoolean("rewardSetup2", true)
                .putLong("rewardedTime2", hoursFromNow(-0.1)).apply();
        RotateWheelMain wheel = open(RotateWheelMain.class);
        assertEquals(View.GONE, wheel.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        // Opening after the lock hides the timer and refills the spins to ten.
        assertEquals("10", text(wheel, R.id.olds));
        click(wheel, R.id.spinthewheel);
        assertEquals(9, spins());
    }
}
