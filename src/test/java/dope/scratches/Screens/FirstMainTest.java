/*
 * Drives the home screen. Each tile opens its screen, and counted taps move a stored ad counter
 * toward wc; the tap that reaches it shows an interstitial first, unless no ad is ready or the
 * device is offline. It also checks the banner under wp, the offline toast, the sound toggle and
 * the double-back exit.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class FirstMainTest extends AppCase {

    @Test
    public void eachTileOpensItsScreen() {
        // Tiles and screens are paired by position.
        int[] tiles = {R.id.dailyrew, R.id.plyfirst, R.id.gainsecond, R.id.cardScratch, R.id.walletforC, R.id.historySee};
        Class<?>[] screens = {BankRewAct.class, RotateWheelMain.class, GainSomeS.class, ScratchCardAct.class, StorageAct.class, HistoryDataAct.class};
        FirstMain home = open(FirstMain.class);
        for (int i = 0; i < tiles.length; i++) {
            // Zeroing the counter before each tap keeps every tap below wc, so each one opens its
            // screen at once.
            prefs.edit().putInt(ConstantSaticData.totalCountForCom, 0).apply();
            click(home, tiles[i]);
            assertOpened(home, screens[i].asSubclass(Activity.class));
        }
        // With wp "0", as SplashAct copies it, a single banner AdView is placed in the fb
        // container.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fb)).getChildCount());
        assertTrue(((ViewGroup) home.findViewById(R.id.fb)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void theTapThatReachesTheCountShowsTheAdAndOpensTheScreenWhenItCloses() {
        FirstMain home = open(FirstMain.class);
        adDueOnNextTap();
        click(home, R.id.cardScratch);
        // The ad shows first, so nothing is opened yet and the counter is back at zero.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, adCounter());
        // Running the main looper lets the ad finish, and only then does the scratch card screen
        // open.
        idle();
        assertOpened(home, ScratchCardAct.class);
    }

    @Test
    public void withNoAdReadyTheTapThatReachesTheCountStillOpensItsScreen() throws Exception {
        FirstMain home = open(FirstMain.class);
        noAdReady(home);
        adDueOnNextTap();
        click(home, R.id.cardScratch);
        // With neither the interstitial nor Unity ready, the tap opens the screen straight away.
        assertOpened(home, ScratchCardAct.class);
    }

    @Test
    public void offlineTheScreenOpensWithoutAnAdAndTheNoticeShows() {
        goOffline();
        FirstMain home = open(FirstMain.class);
        assertEquals("Please Check Your Internet Connection..!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fb)).getChildCount());
        adDueOnNextTap();
        click(home, R.id.dailyrew);
        assertOpened(home, BankRewAct.class);
        // Offline the tap still counts, taking the counter from 7 to 8 with no reset, since no ad
        // was shown.
        assertEquals(8, adCounter());
    }

    @Test
    public void noNoticeWithANetworkAndNoBannerUnlessWpIsZero() {
        // Any wp other than "0" leaves the banner out; a network is present, so no toast either.
        prefs.edit().putString(ConstantSaticData.W_P, "1").apply();
        FirstMain home = open(FirstMain.class);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fb)).getChildCount());
    }

    @Test
    public void theMusicButtonTurnsTheSoundOffAndOnAndCountsTowardTheAd() {
        FirstMain home = open(FirstMain.class);
        assertTrue(prefs.getBoolean(ConstantSaticData.W_Volume, false));
        assertEquals(R.drawable.vlm_on, shadowOf(home.volumebtn.getBackground()).getCreatedFromResId());

        click(home, R.id.volumebtn);
        assertFalse(prefs.getBoolean(ConstantSaticData.W_Volume, true));
        assertEquals(R.drawable.vlm_off, shadowOf(home.volumebtn.getBackground()).getCreatedFromResId());
        // The toggle is a counted tap too, leaving the counter at 1.
        assertEquals(1, adCounter());

        click(home, R.id.volumebtn);
        assertTrue(prefs.getBoolean(ConstantSaticData.W_Volume, false));
        assertEquals(R.drawable.vlm_on, shadowOf(home.volumebtn.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        FirstMain home = open(FirstMain.class);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds is past the two-second window, so the next press only re-arms the exit,
        // and the press right after it finishes the activity.
        waitSeconds(3);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
