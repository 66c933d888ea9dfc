/*
 * Dialog show listener that BoletoDetailDialogFragment.onCreateDialog creates for its own dialog.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.R;

/** Makes the bottom sheet container transparent once the dialog is shown. */
public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final Dialog dialog;

    public SheetShowListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        View findViewById = this.dialog.findViewById(R.id.design_bottom_sheet);
        // If the design_bottom_sheet view is absent or isn't a FrameLayout, the cast yields null
        // and the dialog is shown unchanged.
        FrameLayout frameLayout = (FrameLayout) (!(findViewById instanceof FrameLayout) ? null : findViewById);
        if (frameLayout != null) {
            // Clearing the container background leaves only the inflated layout's own background
            // visible.
            frameLayout.setBackgroundResource(android.R.color.transparent);
        }
    }
}
