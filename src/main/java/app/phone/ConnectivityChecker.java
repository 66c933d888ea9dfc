/*
 * Reports whether the device has a connected active network and, when it has none, shows a
 * one-button alert asking the user to connect and try again. checkConnection builds on
 * isConnected, so callers can use its result to stop before doing network work.
 */
package app.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ConnectivityChecker {

    public Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public boolean checkConnection() {

        // Returns true at once when connected; otherwise it shows the dialog and returns false
        // right away, without waiting for the user to press OK.
        if (isConnected())
            return true;

        // Title, message and an "OK" button that dismisses the dialog
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Sem conexão com a internet");
        builder.setMessage("Por favor, conecte com uma rede e tente novamente.");
        DismissListener dismissListener = new DismissListener(this);
        builder.setNeutralButton("OK", dismissListener);
        builder.show();
        return false;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
