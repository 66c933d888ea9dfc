package app.ui.fragments;

import android.content.DialogInterface;

/**
 * A basic {@link DialogInterface.OnClickListener} that will simply dismiss the dialog when
 * clicked.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance suffices, since the listener holds no state.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
