/*
 * Tests of the wallet screen. They check that it shows the stored score and that its withdraw and
 * history buttons open their screens, with or without an ad due. They also check that tearing it
 * down after the sound setting changes goes through, and that the back button adds to the ad
 * counter only under certain preference values.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class StorageActTest extends AppCase {

    @Test
    public void theWalletShowsTheScoreAndOpensWithdrawAndHistory() {
        setScore(1234);
        StorageAct wallet = open(StorageAct.class);
        assertEquals("1234", text(wallet, R.id.yourSc));
        click(wallet, R.id.withNow);
        assertOpened(wallet, WithdrawAct.class);
        click(wallet, R.id.historypage);
        assertOpened(wallet, HistoryDataAct.class);
    }

    @Test
    public void theTapThatReachesTheCountOpensItsScreenAfterAUnityAdAndWithNoAdReady() throws Exception {
        // W_P is set to "1" before the screen opens. The test then expects a due ad to hold back
        // the history screen until idle.
        prefs.edit().putString(ConstantSaticData.W_P, "1").apply();
        StorageAct wallet = open(StorageAct.class);
        adDueOnNextTap();
        click(wallet, R.id.historypage);
        // At the tap nothing has started. HistoryDataAct opens only once idle runs the pending
        // work.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        idle();
        assertOpened(wallet, HistoryDataAct.class);

        // With no ad ready, a tap that has an ad due must still open WithdrawAct at once, without
        // idle.
        noAdReady(wallet);
        adDueOnNextTap();
        click(wallet, R.id.withNow);
        assertOpened(wallet, WithdrawAct.class);
    }

    @Test
    public void soundTurnedOnAfterTheWalletOpenedLetsItStop() {
        ActivityController<StorageAct> wallet = Robolectric.buildActivity(StorageAct.class).setup();
        // The sound setting changes only after setup. The test has no assertion and passes when
        // pause, stop and destroy run without throwing.
        prefs.edit().putBoolean(ConstantSaticData.W_Volume, true).apply();
        wallet.pause().stop().destroy();
    }

    @Test
    public void backCountsTowardTheAdOnlyWhenSeekingIsNoAndWchaIsYes() {
        // The first back tap raises the counter to 1. After W_CHA becomes "no", a back tap on a
        // fresh screen must leave it at 1.
        click(open(StorageAct.class), R.id.bck);
        assertEquals(1, adCounter());

        prefs.edit().putString(ConstantSaticData.W_CHA, "no").apply();
        click(Robolectric.buildActivity(StorageAct.class).setup().get(), R.id.bck);
        assertEquals(1, adCounter());
    }
}
