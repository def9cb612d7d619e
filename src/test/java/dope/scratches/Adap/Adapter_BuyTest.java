/*
 * Checks how the buy adapter masks a payout number in a list row, by binding one user into a real
 * view holder under Robolectric.
 */
package dope.scratches.Adap;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dope.scratches.Model.M_Users;

@RunWith(RobolectricTestRunner.class)
public class Adapter_BuyTest {

    /**
     * Binds a single row for a user holding the given number and returns the text that row shows
     * for it.
     */
    static String shownNumber(String number) {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<M_Users> users = new ArrayList<>();
        users.add(new M_Users("key", "id", "1200", number, "PayTm"));
        Adapter_Buy adapter = new Adapter_Buy(users, context);
        Adapter_Buy.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.whichName.getText().toString();
    }

    @Test
    public void aNumberShowsOnlyItsMiddleBehindFiveStars() {
        // Together the cases pin the rule: five stars, then the number from its fifth character up
        // to but not including its last. A five-character number shows nothing, and null shows ten
        // stars.
        assertEquals("*****45678", shownNumber("0123456789"));
        assertEquals("*****5", shownNumber("123456"));
        assertEquals("", shownNumber("12345"));
        assertEquals("**********", shownNumber(null));
    }
}
