/*
 * Drives the daily bank reward screen. A tap offers a random number of coins, confirming adds
 * them, and a 24-hour lock starts whose countdown replaces READY; a tap during the lock shows an
 * apology instead. Other cases write the lock's preferences (W_Check_F1, rewardSetup,
 * rewardedTime) directly, to check the lock after its day has passed, after a missed last tick,
 * its timer on destroy, and the path with no ad ready.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class BankRewActTest extends AppCase {

    @Test
    public void theBanksCoinsAreAddedAfterOkayAndTheAdThenItLocksForADay() throws Exception {
        setScore(100);
        BankRewAct bank = open(BankRewAct.class);
        assertEquals("READY", text(bank, R.id.timeboard));

        click(bank, R.id.bank);
        Dialog offer = dialog();
        Matcher coins = Pattern.compile("You Got (\\d+) Coins").matcher(text(offer, R.id.content));
        assertTrue(coins.find());
        int won = Integer.parseInt(coins.group(1));
        assertTrue(won >= 0 && won <= 44);
        // The coins count only after Okay, so the score must still be 100 here.
        assertEquals(100, score());

        click(offer, R.id.ok);
        assertEquals(100 + won, score());
        assertEquals(String.valueOf(100 + won), text(bank, R.id.points));
        // rewardedTime holds the unlock moment in milliseconds; a minute's slack covers the time
        // the test takes to run.
        assertTrue(Math.abs(prefs.getLong("rewardedTime", 0) - hoursFromNow(24)) < 60_000);
        // Either 23 or 24 hours passes, since the first value shown may be 24:00:00 or already a
        // second below it.
        assertTrue(awaitText(bank, R.id.timeboard, "2[34]:\\d\\d:\\d\\d").matches("2[34]:\\d\\d:\\d\\d"));

        click(bank, R.id.bank);
        assertEquals("Sorry..!", text(dialog(), R.id.title));
        click(dialog(), R.id.ok);
        assertEquals(100 + won, score());
    }

    @Test
    public void theLockEndsOnceItsDayHasPassed() {
        // An unlock moment an hour in the past means the lock is already over when the screen
        // opens.
        prefs.edit().putBoolean(ConstantSaticData.W_Check_F1, true).putBoolean("rewardSetup", true)
                .putLong("rewardedTime", hoursFromNow(-1)).apply();
        BankRewAct bank = open(BankRewAct.class);
        assertEquals("READY", text(bank, R.id.timeboard));
        click(bank, R.id.bank);
        assertEquals("Congratulation..!", text(dialog(), R.id.title));
    }

    @Test
    public void aCountdownThatMissesItsLastSecondStillEndsTheLock() throws Exception {
        prefs.edit().putBoolean(ConstantSaticData.W_Check_F1, true).putBoolean("rewardSetup", true)
                .putLong("rewardedTime", System.currentTimeMillis() + 900).apply();
        BankRewAct bank = open(BankRewAct.class);
        assertEquals("READY", awaitText(bank, R.id.timeboard, "READY"));
        assertFalse(prefs.getBoolean(ConstantSaticData.W_Check_F1, true));
    }

    @Test
    public void theCountdownStopsWhenTheScreenCloses() throws Exception {
        prefs.edit().putBoolean(ConstantSaticData.W_Check_F1, true).putBoolean("rewardSetup", true)
                .putLong("rewardedTime", hoursFromNow(2)).apply();
        ActivityController<BankRewAct> screen = Robolectric.buildActivity(BankRewAct.class).setup();
        // With two hours left, the text shows 01 or 02 hours depending on when the first tick
        // lands.
        awaitText(screen.get(), R.id.timeboard, "0[12]:\\d\\d:\\d\\d");
        screen.pause().stop().destroy();
        assertCountdownStopped(screen.get(), R.id.timeboard);
    }

    @Test
    public void withNoAdReadyOkayAddsTheCoinsAtOnceAndALaterAdOpensTheHistory() throws Exception {
        setScore(100);
        BankRewAct bank = open(BankRewAct.class);
        click(bank, R.id.bank);
        Matcher coins = Pattern.compile("You Got (\\d+) Coins").matcher(text(dialog(), R.id.content));
        assertTrue(coins.find());
        int won = Integer.parseInt(coins.group(1));
        // Both ads are spent after the offer appears, so Okay has no ad to wait for.
        noAdReady(bank);
        click(dialog(), R.id.ok);
        assertEquals(100 + won, score());
        // Closes the dialog that follows the added coins.
        click(dialog(), R.id.ok);

        // The history tap then reaches the ad count with no ad ready, and must open the history
        // directly without touching the score.
        adDueOnNextTap();
        click(bank, R.id.historypage);
        idle();
        assertOpened(bank, HistoryDataAct.class);
        assertEquals(100 + won, score());
    }

    @Test
    public void theHistoryIconOpensTheHistory() {
        BankRewAct bank = open(BankRewAct.class);
        click(bank, R.id.historypage);
        assertOpened(bank, HistoryDataAct.class);
    }
}
