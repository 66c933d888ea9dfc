/*
 * When a dialog button in the orders-in-progress fragment is pressed, starts the delivery opening
 * hours screen from that fragment's context.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.solbelio.lojista.activities.DeliveryOpeningHoursActivity;

public final class OpeningHoursDialogListener implements DialogInterface.OnClickListener {
    public final OrdersInProgressFragment fragment;

    public OpeningHoursDialogListener(OrdersInProgressFragment ordersInProgressFragment) {
        this.fragment = ordersInProgressFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.fragment.getContext(), DeliveryOpeningHoursActivity.class);
        // The context is null once the fragment is detached, and then nothing is started.
        Context context = this.fragment.getContext();
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
