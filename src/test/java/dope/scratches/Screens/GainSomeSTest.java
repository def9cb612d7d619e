/*
 * Drives the earn-spins screen. Each wheel turn uses one of five quota turns, and the won free
 * spins are added to the spin count only after two confirmations. The fifth turn locks the quota
 * for three minutes behind a countdown. Other cases check the lock ending, the countdown pausing
 * with the screen, and the screen's MediaPlayer being released.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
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

public class GainSomeSTest extends AppCase {

    /**
     * The fallback values, 5 turns and 10 spins, let the checks read a count even before the
     * screen has stored one.
     */
    int quota() {
        return prefs.getInt(ConstantSaticData.W_S_Remaining, 5);
    }

    int spins() {
        return prefs.getInt(ConstantSaticData.W_S_Left, 10);
    }

    @Test
    public void wonSpinsAreAddedToTheSpinsAfterYesAndAddToBalance() {
        GainSomeS earn = open(GainSomeS.class);
        click(earn, R.id.spinthewheel);
        // The quota drops as soon as the tap lands, before the wheel stops.
        assertEquals(4, quota());
        assertEquals("4", text(earn, R.id.oldremaining));

        // Ten seconds of main-looper time lets the spin animation finish and its result dialog
        // appear.
        waitSeconds(10);
        // The prize is read back from the wheel's final rotation over its 10 slices, so the test
        // need not know which slice the screen picked.
        String won = earn.listofscore.get(sliceUnderPointer(earn.wheel, 10));
        Dialog offer = dialog();
        assertEquals("You got " + won + " Free Spins\n\nYou want to add these spins or not ?", text(offer, R.id.content));
        // Nothing is added until both the offer and the balance dialog are confirmed.
        assertEquals(10, spins());
        click(offer, R.id.ok);
        Dialog balance = dialog();
        assertEquals(won, text(balance, R.id.yourSc));
        click(balance, R.id.AddToBalance);
        assertEquals(10 + Integer.parseInt(won), spins());
        assertEquals(String.valueOf(spins()), text(earn, R.id.olds));
    }

    @Test
    public void theFifthSpinLocksTheQuotaForThreeMinutes() throws Exception {
        prefs.edit().putInt(ConstantSaticData.W_S_Remaining, 1).apply();
        GainSomeS earn = open(GainSomeS.class);
        click(earn, R.id.spinthewheel);
        assertEquals("0", text(earn, R.id.oldremaining));
        // 0.05 hours is three minutes; ten seconds of slack covers the test's run time.
        assertTrue(Math.abs(prefs.getLong("spinTrialOver", 0) - hoursFromNow(0.05)) < 10_000);
        assertTrue(prefs.getBoolean("SpinTrialsOver", false));
        assertTrue(awaitText(earn, R.id.spacefortime, "00:0[23]:\\d\\d").matches("00:0[23]:\\d\\d"));
        waitSeconds(10);
        // Closes the fifth turn's result dialog, so that dialog() next returns the refusal.
        dialog().dismiss();

        click(earn, R.id.spinthewheel);
        assertEquals("Sorry! Your daily free spins quota is over ! you will get another chance after some times.", text(dialog(), R.id.content));
        // The refused tap started no turn: the quota reads 5 and the spins stay at 10.
        assertEquals(5, quota());
        assertEquals(10, spins());
        Dialog first = dialog();
        click(first, R.id.ok);
        click(earn, R.id.spinthewheel);
        // A second refused tap opens a new dialog rather than the dismissed one.
        assertNotSame(first, dialog());
    }

    @Test
    public void aCountdownThatMissesItsLastSecondStillEndsTheLock() throws Exception {
        // 900 ms is under one tick, so the lock has to end even if the countdown never shows zero;
        // the quota then reads 5 again.
        prefs.edit().putBoolean("SpinTrialsOver", true).putLong("spinTrialOver", System.currentTimeMillis() + 900).apply();
        GainSomeS earn = open(GainSomeS.class);
        assertEquals("5", awaitText(earn, R.id.oldremaining, "5"));
        assertFalse(prefs.getBoolean("SpinTrialsOver", true));
        assertEquals(View.GONE, earn.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
    }

    @Test
    public void awayFromTheScreenItsCountdownStopsAndItsPlayersAreReleased() throws Exception {
        prefs.edit().putBoolean(ConstantSaticData.W_Volume, true).putBoolean("SpinTrialsOver", true)
                .putLong("spinTrialOver", hoursFromNow(0.05)).apply();
        ActivityController<GainSomeS> screen = Robolectric.buildActivity(GainSomeS.class).setup();
        GainSomeS earn = screen.get();
        // Waits for the countdown to tick, so the tap below happens while the quota is locked.
        awaitText(earn, R.id.spacefortime, "00:0[23]:\\d\\d");
        MediaPlayer before = earn.player;
        click(earn, R.id.spinthewheel);
        // The player the screen held before the tap must be released once the tap is handled.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());

        screen.pause();
        assertCountdownStopped(earn, R.id.spacefortime);
        String shown = text(earn, R.id.spacefortime);
        screen.resume();
        // The negative lookahead matches any text that does not start with the paused value, so
        // this waits for the countdown to move again after resume.
        assertNotEquals(shown, awaitText(earn, R.id.spacefortime, "(?!" + shown + ").*"));
        MediaPlayer last = earn.player;
        screen.pause().stop().destroy();
        // Destroying the screen releases the player it holds last.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void theLockEndsOnceItsTimeHasPassed() {
        // -0.01 hours is 36 seconds in the past, so the screen opens unlocked and the tap uses a
        // quota turn.
        prefs.edit().putBoolean("SpinTrialsOver", true).putLong("spinTrialOver", hoursFromNow(-0.01)).apply();
        GainSomeS earn = open(GainSomeS.class);
        assertEquals(View.GONE, earn.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        click(earn, R.id.spinthewheel);
        assertEquals(4, quota());
    }
}
