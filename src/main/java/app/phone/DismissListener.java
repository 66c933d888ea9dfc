/*
 * Dismisses the clicked dialog; ConnectivityChecker uses it for the OK button of its no-connection
 * alert.
 */
package app.phone;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(ConnectivityChecker connectivityChecker) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
