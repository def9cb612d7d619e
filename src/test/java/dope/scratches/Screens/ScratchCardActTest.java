/*
 * Tests of the scratch-card screen, built on AppCase. Each test seeds the score and, where needed,
 * the scratch lock in preferences, then opens the screen and scratches the card with swipes. It
 * then checks the score, the lock written back, the doubling dialog and the wallet button. The
 * card's text is its coin value, read before scratching so expected totals can be computed. Ads
 * are steered per test with noAdReady and adDueOnNextTap, and idle lets posted ad callbacks run
 * before the opened screen is checked.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.cooltechworks.views.ScratchTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class ScratchCardActTest extends AppCase {

    /**
     * The first test relies on these two swipes together revealing the card: after the 0.25 swipe
     * alone the score must still be unchanged.
     */
    static void scratchAll(ScratchTextView card) {
        swipe(card, 0.25f);
        swipe(card, 0.75f);
    }

    @Test
    public void scratchingAddsTheCardsCoinsAndYesDoublesThemOnceTheAdCloses() {
        setScore(10);
        ScratchCardAct screen = open(ScratchCardAct.class);
        ScratchTextView card = screen.findViewById(R.id.mainsrcView);
        int coins = Integer.parseInt(card.getText().toString());
        assertTrue(coins >= 0 && coins <= 40);

        // Nothing is credited until the reveal. For a 25-coin card the score stays 10 after the
        // first swipe and becomes 35 after the second.
        swipe(card, 0.25f);
        assertEquals(10, score());
        swipe(card, 0.75f);
        assertEquals(10 + coins, score());
        assertTrue(prefs.getBoolean(ConstantSaticData.W_Scratch_S, false));
        // The lock end must lie within 60 000 ms of two hours ahead, which leaves room for the
        // time the test itself takes.
        assertTrue(Math.abs(prefs.getLong(ConstantSaticData.W_Scratch_T, 0) - hoursFromNow(2)) < 60_000);

        Dialog twice = dialog();
        assertTrue(text(twice, R.id.content).startsWith("You got " + coins + " Free coins"));
        // Tapping ok on the offer adds the coins a second time once the ad closes. With 25 coins
        // the score goes from 35 to 60, and the points view must show the same number.
        click(twice, R.id.ok);
        assertEquals(10 + 2 * coins, score());
        assertEquals(String.valueOf(10 + 2 * coins), text(screen, R.id.points));
    }

    @Test
    public void whileTheTwoHourLockRunsASwipeRevealsNothing() {
        // The flag and an end time two hours ahead make the screen open already locked.
        prefs.edit().putBoolean(ConstantSaticData.W_Scratch_S, true).putLong(ConstantSaticData.W_Scratch_T, hoursFromNow(2)).apply();
        setScore(10);
        ScratchCardAct screen = open(ScratchCardAct.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time).getVisibility());
        scratchAll(screen.findViewById(R.id.mainsrcView));
        assertEquals(10, score());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLockEndsOnceItsTimeHasPassed() {
        // -0.1 hours puts the lock end six minutes in the past, so the screen must treat it as
        // over.
        prefs.edit().putBoolean(ConstantSaticData.W_Scratch_S, true).putLong(ConstantSaticData.W_Scratch_T, hoursFromNow(-0.1)).apply();
        setScore(10);
        ScratchCardAct screen = open(ScratchCardAct.class);
        assertEquals(View.GONE, screen.findViewById(R.id.time).getVisibility());
        ScratchTextView card = screen.findViewById(R.id.mainsrcView);
        scratchAll(card);
        assertEquals(10 + Integer.parseInt(card.getText().toString()), score());
    }

    @Test
    public void withNoAdReadyYesDoublesNothingAndALaterAdOpensTheWallet() throws Exception {
        setScore(10);
        ScratchCardAct screen = open(ScratchCardAct.class);
        ScratchTextView card = screen.findViewById(R.id.mainsrcView);
        int coins = Integer.parseInt(card.getText().toString());
        scratchAll(card);
        // noAdReady is applied only after scratching, so the ok tap below finds no ad and the
        // score stays at 10 + coins.
        noAdReady(screen);
        click(dialog(), R.id.ok);
        assertEquals(10 + coins, score());

        // With an ad due, the wallet tap opens WithdrawAct only after idle, and the score is still
        // not doubled.
        adDueOnNextTap();
        click(screen, R.id.wallet);
        idle();
        assertOpened(screen, WithdrawAct.class);
        assertEquals(10 + coins, score());
    }

    @Test
    public void theWalletOpensWithdrawAlsoAfterTheAdItsTapShows() {
        ScratchCardAct screen = open(ScratchCardAct.class);
        adDueOnNextTap();
        click(screen, R.id.wallet);
        // At the tap itself nothing has started and the ad counter reads 0. The move to
        // WithdrawAct waits for work that idle runs.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, adCounter());
        idle();
        assertOpened(screen, WithdrawAct.class);

        // A second tap must open WithdrawAct without any idling.
        click(screen, R.id.wallet);
        assertOpened(screen, WithdrawAct.class);
    }
}
