/*
 * A shared, stateless dialog button listener that closes its dialog; the logout dialog uses it as
 * its cancel action.
 */
package app.ui.fragments;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
