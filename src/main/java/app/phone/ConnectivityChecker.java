package app.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import n.b.c.k_2;

public class ConnectivityChecker {

    public Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true at once when online. Otherwise it shows the dialog and returns false, so
     * callers should stop the action.
     */
    public boolean checkConnection() {

        if (isConnected())
            return true;

        // Title, message and an "OK" button that dismisses the dialog
        k_2.a builder = new o.d.a.c.n.b(context);
        builder.a_4.d = "Sem conexão com a internet";
        builder.a_4.f = "Por favor, conecte com uma rede e tente novamente.";
        DismissListener dismissListener = new DismissListener(this);
        builder.a_4.k = "OK";
        builder.a_4.l = dismissListener;
        builder.h();
        return false;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
