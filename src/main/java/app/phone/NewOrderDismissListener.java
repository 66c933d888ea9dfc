/*
 * Dismisses the clicked dialog and nothing more; its shared INSTANCE backs the Fechar button of
 * the new-order dialog.
 */
package app.phone;

import android.content.DialogInterface;

public final class NewOrderDismissListener implements DialogInterface.OnClickListener {

    public static final NewOrderDismissListener INSTANCE = new NewOrderDismissListener();

    public NewOrderDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
