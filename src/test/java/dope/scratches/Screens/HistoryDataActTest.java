/*
 * Drives the redeem history screen. It lists the redeems stored in the database with their numbers
 * masked, shows an empty picture and text when there are none, and opens the withdraw screen from
 * its button, behind an ad on the counted tap that reaches wc. AppCase clears the order nodes
 * first, so each case starts with no redeems.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class HistoryDataActTest extends AppCase {

    @Test
    public void theHistoryListsEachRedeemWithItsNumberMasked() {
        // 1500 covers the 1200 redeemed below.
        setScore(1500);
        WithdrawActTest.redeemPayTm("0123456789", "0123456789", "1200");
        HistoryDataAct history = open(HistoryDataAct.class);
        // A second of main-looper time lets the database listener deliver and the list lay out its
        // row.
        waitSeconds(1);
        assertEquals(View.GONE, history.findViewById(R.id.empty).getVisibility());
        assertEquals(1, history.recyclerView.getChildCount());
        View row = history.recyclerView.getChildAt(0);
        assertEquals("PayTm", ((TextView) row.findViewById(R.id.whichOption)).getText().toString());
        // Masked as in Adapter_BuyTest: five stars, then the fifth up to the second-last digit.
        assertEquals("*****45678", ((TextView) row.findViewById(R.id.whichName)).getText().toString());
        assertEquals("1200", ((TextView) row.findViewById(R.id.whichScore)).getText().toString());
    }

    @Test
    public void aRedeemMadeWhileTheHistoryIsOpenIsListedOnce() {
        // 5000 covers both redeems, 1200 and 1300.
        setScore(5000);
        WithdrawActTest.redeemPayTm("0123456789", "0123456789", "1200");
        HistoryDataAct history = open(HistoryDataAct.class);
        idle();
        WithdrawActTest.redeemPayTm("0123456789", "0123456789", "1300");
        idle();
        // Two items, not three: the redeem made while the list is open is added once, and the
        // first one is not listed again.
        assertEquals(2, history.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theWithdrawTapThatReachesTheCountOpensWithdrawAfterAUnityAdAndWithNoAdReady() throws Exception {
        prefs.edit().putString(ConstantSaticData.W_P, "1").apply();
        HistoryDataAct history = open(HistoryDataAct.class);
        adDueOnNextTap();
        click(history, R.id.withNow);
        // With wp "1", the tap that reaches wc shows an ad first, and the withdraw screen opens
        // only after the looper runs.
        assertNull(shadowOf(history).getNextStartedActivity());
        idle();
        assertOpened(history, WithdrawAct.class);

        // With neither ad ready, the same counted tap opens the screen at once.
        noAdReady(history);
        adDueOnNextTap();
        click(history, R.id.withNow);
        assertOpened(history, WithdrawAct.class);
    }

    @Test
    public void withNoRedeemTheEmptyPictureAndTextShowAndWithdrawOpens() {
        HistoryDataAct history = open(HistoryDataAct.class);
        idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, history.progressBar.getVisibility());
        click(history, R.id.withNow);
        assertOpened(history, WithdrawAct.class);
    }
}
