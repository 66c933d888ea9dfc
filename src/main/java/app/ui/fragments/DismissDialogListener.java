/*
 * Closes whichever dialog its button belongs to. It holds no state, so one instance can be shared
 * through instance.
 */
package app.ui.fragments;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
