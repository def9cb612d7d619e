package dope.scratches.Other;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user, with a toast, when the screen opens without a network. With a network it does
 * nothing.
 */
public class IsInternetAvailableOrNot {

    Context context;

    public IsInternetAvailableOrNot(Context context) {
        this.context = context;
    }

    public void AvailibilityOfNet() {
        if (!ConstantSaticData.isNetworkAvailable(context)) {
            Toast.makeText(context, "Please Check Your Internet Connection..!!", Toast.LENGTH_SHORT).show();
        }
    }
}
