package app.ui.fragments;

import android.content.DialogInterface;

/**
 * Stateless shared listener that only closes its dialog.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
