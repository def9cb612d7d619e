/*
 * Tests of the splash screen. With preferences cleared, a started splash shows its progress bar,
 * and once posted work runs it stores a set of settings in preferences. After two more seconds it
 * opens FirstMain and finishes. Offline, no settings are stored, but the move to FirstMain still
 * happens.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import dope.scratches.Other.ConstantSaticData;

public class SplashActTest extends AppCase {

    @Test
    public void startCopiesTheSettingsAndOpensTheHomeScreenAfterTwoSeconds() {
        // Clearing first means every value checked below must have been written by this splash.
        prefs.edit().clear().apply();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());

        idle();
        assertEquals("0", prefs.getString(ConstantSaticData.W_P, null));
        assertEquals("FB_BANNER_PLACEMENT_ID", prefs.getString(ConstantSaticData.W_F_B, null));
        assertEquals("FB_INTERSTITIAL_PLACEMENT_ID", prefs.getString(ConstantSaticData.W_F_V, null));
        assertEquals("yes", prefs.getString(ConstantSaticData.W_CHA, null));
        assertEquals(8, prefs.getInt(ConstantSaticData.totalCountForFire, 0));
        assertEquals("no", prefs.getString(ConstantSaticData.seekingP, null));

        // The move to FirstMain is checked only after both idle and the two-second wait.
        waitSeconds(2);
        assertOpened(splash, FirstMain.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOfflineLeavesTheSettingsUnreadAndStillOpensTheHomeScreen() {
        prefs.edit().clear().apply();
        goOffline();
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        idle();
        waitSeconds(2);
        // Offline, W_P is expected to be absent even after the wait.
        assertFalse(prefs.contains(ConstantSaticData.W_P));
        assertOpened(splash, FirstMain.class);
    }
}
