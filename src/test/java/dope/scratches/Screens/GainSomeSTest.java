package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;

import dope.scratches.Other.ConstantSaticData;
import dope.scratches.R;

public class GainSomeSTest extends AppCase {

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
        assertEquals(4, quota());
        assertEquals("4", text(earn, R.id.oldremaining));

        waitSeconds(10);
        String won = earn.listofscore.get(sliceUnderPointer(earn.wheel, 10));
        Dialog offer = dialog();
        assertEquals("You got " + won + " Free Spins\n\nYou want to add these spins or not ?", text(offer, R.id.content));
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
        assertTrue(Math.abs(prefs.getLong("spinTrialOver", 0) - hoursFromNow(0.05)) < 10_000);
        assertTrue(prefs.getBoolean("SpinTrialsOver", false));
        assertTrue(awaitText(earn, R.id.spacefortime, "00:0[23]:\\d\\d").matches("00:0[23]:\\d\\d"));
        waitSeconds(10);
        dialog().dismiss();

        click(earn, R.id.spinthewheel);
        assertEquals("Sorry! Your daily free spins quota is over ! you will get another chance after some times.", text(dialog(), R.id.content));
        assertEquals(5, quota());
        assertEquals(10, spins());
    }

    @Test
    public void theLockEndsOnceItsTimeHasPassed() {
        prefs.edit().putBoolean("SpinTrialsOver", true).putLong("spinTrialOver", hoursFromNow(-0.01)).apply();
        GainSomeS earn = open(GainSomeS.class);
        assertEquals(View.GONE, earn.findViewById(R.id.timerLayoutForSpinDisguise).getVisibility());
        click(earn, R.id.spinthewheel);
        assertEquals(4, quota());
    }
}
