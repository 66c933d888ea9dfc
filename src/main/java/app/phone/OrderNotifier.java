/*
 * Shows alert dialogs for a new or a cancelled order, each with a button that opens the order's
 * details and a Fechar button that only closes the dialog. Both methods build the same click
 * handler. It first switches the stored session to the order's company when that differs from the
 * current user's company. It then starts the details screen with the order id and an optional
 * status, and finishes the host activity. The activity given at construction supplies the dialog
 * context, the application context for the session and the navigation.
 */
package app.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.solbelio.lojista.activities.OrderDetailsActivity;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class OrderNotifier {

    /**
     * Host activity: the dialog is built on it, the session is opened from its application
     * context, and it is finished after navigating away.
     */
    public final Activity activity;

    public OrderNotifier(Activity activity) {
        this.activity = activity;
    }

    public final void showNewOrderDialog(final int orderId, final int companyId, final String status) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("Novo pedido! #" + orderId);
        builder.setMessage("Acabamos de receber um novo pedido.\n\nPedido: #" + orderId + ".");
        DialogInterface.OnClickListener viewOrderListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Context applicationContext = activity.getApplicationContext();
                SessionManager sessionManager = new SessionManager(applicationContext);

                // markDefaultCompany does its switch in the background, so the new session may not
                // be saved yet when the details screen opens.
                if (companyId != sessionManager.getUser().getCompanyId()) {
                    sessionManager.markDefaultCompany(companyId);
                }

                Activity activity = OrderNotifier.this.activity;
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("order_id", orderId);
                // A null status adds no list_orders_status extra at all, rather than one holding
                // null.
                if (status != null) {
                    intent.putExtra("list_orders_status", status);
                }
                OrderNotifier.this.activity.startActivity(intent);
                // Finishing the host removes it from the back stack, so Back from the details
                // screen does not return to it.
                OrderNotifier.this.activity.finish();
            }
        };
        builder.setPositiveButton("Ver pedido", viewOrderListener);
        NewOrderDismissListener dismissListener = NewOrderDismissListener.INSTANCE;
        builder.setNegativeButton("Fechar", dismissListener);
        // Cancelable, so tapping outside or pressing Back closes the dialog without navigating,
        // just like Fechar.
        builder.setCancelable(true);
        builder.show();
    }

    public final void showOrderCancelledDialog(final int orderId, final int companyId, String reasonForCancellation, final String status) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("Pedido cancelado! #" + orderId);
        // The reason is inserted as given between curly quotes; a null reason prints as the text
        // null.
        builder.setMessage("O pedido #" + orderId + " foi cancelado.\n\nMotivo: \u201c" + reasonForCancellation + "\u201d");
        DialogInterface.OnClickListener viewOrderListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Context applicationContext = activity.getApplicationContext();
                SessionManager sessionManager = new SessionManager(applicationContext);

                if (companyId != sessionManager.getUser().getCompanyId()) {
                    sessionManager.markDefaultCompany(companyId);
                }

                Activity activity = OrderNotifier.this.activity;
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("order_id", orderId);
                if (status != null) {
                    intent.putExtra("list_orders_status", status);
                }
                OrderNotifier.this.activity.startActivity(intent);
                OrderNotifier.this.activity.finish();
            }
        };
        builder.setPositiveButton("Ver pedido", viewOrderListener);
        CancelledDismissListener dismissListener = CancelledDismissListener.INSTANCE;
        builder.setNegativeButton("Fechar", dismissListener);
        builder.setCancelable(true);
        builder.show();
    }
}
