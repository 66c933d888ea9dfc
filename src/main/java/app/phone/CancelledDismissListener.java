/*
 * Dismisses the clicked dialog and does nothing else; its shared INSTANCE backs the Fechar button
 * of the cancelled-order dialog.
 */
package app.phone;

import android.content.DialogInterface;

public final class CancelledDismissListener implements DialogInterface.OnClickListener {

    public static final CancelledDismissListener INSTANCE = new CancelledDismissListener();

    public CancelledDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
