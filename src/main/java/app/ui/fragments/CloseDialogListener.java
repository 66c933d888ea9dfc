/*
 * A stateless dialog button handler that only dismisses its dialog; every caller can reuse the
 * single shared INSTANCE.
 */
package app.ui.fragments;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {

    public static final CloseDialogListener INSTANCE = new CloseDialogListener();

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
