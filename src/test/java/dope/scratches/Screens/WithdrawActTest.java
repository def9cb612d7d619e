/*
 * Tests of the redeem screen. PayTm and PayPal forms are filled in their dialogs, as a person
 * would, and each test checks the toast and the score deducted. It also checks the orders and
 * order_user nodes read back from the database tree, and the reference shown in the closing
 * dialog. Refused entries must leave the score and both nodes untouched. A balance under an
 * option's minimum must bring up the sorry dialog instead of the form.
 */
package dope.scratches.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dope.scratches.Model.M_Users;
import dope.scratches.R;

public class WithdrawActTest extends AppCase {

    /** Redeems through the PayTm form, as a person fills it in. */
    static WithdrawAct redeemPayTm(String number, String again, String points) {
        // Each call opens a fresh screen, so every row of the refusal test starts from a new form.
        WithdrawAct redeem = open(WithdrawAct.class);
        click(redeem, R.id.pytmOpt);
        Dialog form = dialog();
        fill(form, R.id.num, number);
        fill(form, R.id.fon, again);
        fill(form, R.id.status, points);
        click(form, R.id.redeemNow);
        return redeem;
    }

    @Test
    public void aPayTmRedeemWritesTheOrderDeductsThePointsAndShowsTheReference() {
        setScore(1500);
        WithdrawAct redeem = redeemPayTm("9876543210", "9876543210", "1200");
        // 1500 - 1200 leaves 300.
        assertEquals(300, score());
        assertEquals("Thank you ! We are working on your redeem", ShadowToast.getTextOfLatestToast());

        // The order is keyed by the screen's updated field, and its uniqeId is that key with the
        // dashes removed.
        DataSnapshot order = read("orders/" + redeem.updated);
        assertEquals("9876543210", order.child("fon").getValue());
        assertEquals("1200", order.child("howmuchPoint").getValue());
        assertEquals(redeem.updated.replace("-", ""), order.child("uniqeId").getValue());

        // Exactly one user record must exist, stored under its own primary key.
        DataSnapshot users = read("order_user");
        assertEquals(1, count(users));
        M_Users user = users.getChildren().iterator().next().getValue(M_Users.class);
        assertTrue(read("order_user/" + user.getPrimaryKey()).exists());
        assertEquals("PayTm", user.getWhichOption());
        assertEquals("9876543210", user.getFon());
        assertEquals("1200", user.getTotlrew());
        // The dialog's reference must equal both the order key without dashes and the user's
        // uniqueId.
        assertEquals(redeem.updated.replace("-", ""), text(dialog(), R.id.order_reference_id));
        assertEquals(user.getUniqueId(), text(dialog(), R.id.order_reference_id));
    }

    @Test
    public void twoRedeemsOnOneScreenKeepTwoOrdersWithTheirOwnReferences() throws Exception {
        setScore(3000);
        WithdrawAct redeem = redeemPayTm("9876543210", "9876543210", "1200");
        String first = text(dialog(), R.id.order_reference_id);
        // The 1.1 s pause separates the two redeems in time. The second must then show a different
        // reference, two orders must exist, and 3000 - 1200 - 1300 = 500 must remain.
        Thread.sleep(1100);
        click(redeem, R.id.pytmOpt);
        Dialog form = dialog();
        fill(form, R.id.num, "9876543210");
        fill(form, R.id.fon, "9876543210");
        fill(form, R.id.status, "1300");
        click(form, R.id.redeemNow);
        assertNotEquals(first, text(dialog(), R.id.order_reference_id));
        assertEquals(2, count(read("orders")));
        assertEquals(500, score());
    }

    @Test
    public void thePayTmFormRefusesEachWrongEntryWithItsMessageAndWritesNothing() {
        // Each row holds the number, the repeated number, the points and the expected toast. In
        // order: an empty field, numbers that differ, 999 (under the amount 1200 that passes
        // above), a value too big for an int, and more points than the 1500 balance.
        String[][] entries = {
                {"", "9876543210", "1200", "Please enter details"},
                {"9876543210", "9876543211", "1200", "Please check your Mobile Number."},
                {"9876543210", "9876543210", "999", "Sorry! Please Check Your points to redeem"},
                {"9876543210", "9876543210", "99999999999", "Sorry! Please Check Your points to redeem"},
                {"9876543210", "9876543210", "1600", "You Can not Redeems More than Your Points..!!"}};
        setScore(1500);
        for (String[] entry : entries) {
            redeemPayTm(entry[0], entry[1], entry[2]);
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
            assertEquals(1500, score());
            assertFalse(read("orders").exists());
            assertFalse(read("order_user").exists());
        }
    }

    @Test
    public void aPayPalRedeemRefusesWrongEntriesThenWritesTheOrderUnderTheNumber() {
        setScore(5500);
        WithdrawAct redeem = open(WithdrawAct.class);
        click(redeem, R.id.pyplOpt);
        Dialog form = dialog();
        // Each row holds the number, the points and the expected toast. 4999 is refused where 5200
        // passes, and 6000 exceeds the 5500 balance.
        String[][] entries = {
                {"", "5200", "Please enter details"},
                {"9876543210", "4999", "Sorry! Please check Your points to redeem"},
                {"9876543210", "99999999999", "Sorry! Please check Your points to redeem"},
                {"9876543210", "6000", "You Can not Redeems More than Your Points..!!"}};
        // The same dialog stays open across rows, so each fill replaces the previous entry.
        for (String[] entry : entries) {
            fill(form, R.id.editText1, entry[0]);
            fill(form, R.id.editText2, entry[1]);
            click(form, R.id.redeemNow);
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
            assertEquals(5500, score());
            assertFalse(read("order_user").exists());
        }

        // Only the points change here, so the number from the last row is kept. 5500 - 5200 leaves
        // 300.
        fill(form, R.id.editText2, "5200");
        click(form, R.id.redeemNow);
        assertEquals(300, score());
        // A PayPal order nests one level deeper, under the number: orders/<updated>/<number>.
        assertEquals("5200", read("orders/" + redeem.updated + "/9876543210/howmuchPoint").getValue());
        M_Users user = read("order_user").getChildren().iterator().next().getValue(M_Users.class);
        assertEquals("Pay Pal", user.getWhichOption());
        assertNotNull(text(dialog(), R.id.order_reference_id));
    }

    @Test
    public void underEachOptionsMinimumBalanceTheSorryDialogShows() {
        // 999 is under the PayTm minimum and 4999 under PayPal's, so each option must show the
        // dialog holding brn_Goooo instead of its form.
        setScore(999);
        WithdrawAct redeem = open(WithdrawAct.class);
        click(redeem, R.id.pytmOpt);
        assertNotNull(dialog().findViewById(R.id.brn_Goooo));
        click(dialog(), R.id.brn_Goooo);

        setScore(4999);
        click(redeem, R.id.pyplOpt);
        assertNotNull(dialog().findViewById(R.id.brn_Goooo));
    }
}
