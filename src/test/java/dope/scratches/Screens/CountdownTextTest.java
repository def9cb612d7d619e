/*
 * Checks that all four lock screens format the time left the same way: zero-padded hours, minutes
 * and seconds, with hours not reduced modulo 24.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CountdownTextTest extends AppCase {

    @Test
    public void eachLockShowsHoursMinutesAndSecondsWithHoursPast24NotWrapped() {
        // Built without setup, so TimeLeft is called on screens that were never created or shown.
        BankRewAct bank = Robolectric.buildActivity(BankRewAct.class).get();
        RotateWheelMain wheel = Robolectric.buildActivity(RotateWheelMain.class).get();
        GainSomeS earn = Robolectric.buildActivity(GainSomeS.class).get();
        ScratchCardAct card = Robolectric.buildActivity(ScratchCardAct.class).get();
        long now = System.currentTimeMillis();
        // 3,723,000 ms is 1 h 2 min 3 s; 90,000,000 ms is 25 h, shown as 25 rather than 01.
        long[] gaps = {3_723_000, 90_000_000, 1_000};
        String[] shown = {"01:02:03", "25:00:00", "00:00:01"};
        for (int i = 0; i < gaps.length; i++) {
            assertEquals(shown[i], bank.TimeLeft(now + gaps[i], now));
            assertEquals(shown[i], wheel.TimeLeft(now + gaps[i], now));
            assertEquals(shown[i], earn.TimeLeft(now + gaps[i], now));
            assertEquals(shown[i], card.TimeLeft(now + gaps[i], now));
        }
    }
}
