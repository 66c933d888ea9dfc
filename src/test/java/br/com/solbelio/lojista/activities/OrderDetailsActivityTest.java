/*
 * Robolectric tests that open OrderDetailsActivity for seeded orders and check its text, buttons,
 * dialogs and lifecycle, and the order JSON that order(id) returns afterwards. Most tests go
 * through open(), which logs in, starts the screen with an order_id extra and waits until the
 * details layout is shown, so later reads see a loaded order. They rely on the base class's
 * waitUntil, dialogOf, click and texts helpers. Toasts are read through ShadowToast, which keeps
 * the latest toast, so a test that waits for the same text twice resets it in between.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import app.phone.PhoneUtils;
import br.com.solbelio.lojista.OrdersTestCase;
import br.com.solbelio.lojista.R;

/** J7: what the order details show, accept, cancel, call, map and back. */
public class OrderDetailsActivityTest extends OrdersTestCase {

    /**
     * A null listStatus leaves the list_orders_status extra off entirely. The wait on the details
     * layout is what makes the returned screen safe to read, because the order loads
     * asynchronously.
     */
    private OrderDetailsActivity open(int orderId, String listStatus) {
        logIn("maria@sabordavila.com.br");
        Intent intent = new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", orderId);
        if (listStatus != null) {
            intent.putExtra("list_orders_status", listStatus);
        }
        OrderDetailsActivity details = start(OrderDetailsActivity.class, intent);
        waitUntil(() -> details.findViewById(R.id.ll_order_details_details).isShown());
        return details;
    }

    /**
     * The expected strings below show the format texts() produces: every visible text of the
     * container in order, each followed by " | ".
     */
    private static String detailsText(OrderDetailsActivity details) {
        return texts(details.findViewById(R.id.ll_order_details_details));
    }

    @Test
    public void showsTheOrderAndMarksItRead() {
        // Precondition: order 1010 starts unread, so the later wait proves that opening the screen
        // marked it read.
        assertFalse(order(1010).get("is_read").getAsBoolean());
        OrderDetailsActivity details = open(1010, null);
        assertEquals("Pedido #1010", ((Toolbar) details.findViewById(R.id.tb_order_details)).getTitle().toString());
        // The total is subtotal plus fee minus discount, 57.00 + 5.00 - 0.00 = 62.00, and it is
        // shown without the currency prefix the other amounts carry.
        assertEquals("Aberto | 15/12 - 21:42 | Cliente | Ana Beatriz Souza | ana.souza@email.com.br | (85) 9 8811-2233 | Ligar para o cliente | "
                + "Endereço | Rua Padre Valdevino, 1250\nApto 302\n(Próximo à Praça Portugal)\nAldeota - Fortaleza / CE | Ver no mapa | "
                + "Itens | 1x | Pizza Calabresa Grande | 8 fatias | Borda de catupiry | R$ 49.00 | Observações do cliente | “Sem cebola, por favor.” | "
                + "Pagamento | Forma de pagamento | Dinheiro | Troco para | R$ 100.00 | Cupom | Nenhum cupom | Taxa de entrega | R$ 5.00 | "
                + "Subtotal | R$ 57.00 | Desconto | R$ 0.00 | Total | 62.00 | ", detailsText(details));
        // Marking the order read happens after loading and not synchronously, so this waits
        // instead of asserting at once.
        waitUntil(() -> order(1010).get("is_read").getAsBoolean());

        // Pickup, a coupon, and a canceled order's reason.
        OrderDetailsActivity canceled = start(OrderDetailsActivity.class, new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", 1003));
        // This second screen is started without logging in again and reuses the session from the
        // first open() call.
        waitUntil(() -> canceled.findViewById(R.id.ll_order_details_details).isShown());
        assertTrue(detailsText(canceled).startsWith("Cancelado | "));
        assertTrue(detailsText(canceled).contains("“Cliente desistiu do pedido.”"));
        // A canceled order hides the accept button, whose resource id is spelled aceept in the
        // layout.
        assertEquals(View.GONE, canceled.findViewById(R.id.btn_order_details_aceept).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledItemRowShowsItsOptionsAndNote() {
        // The order JSON is changed before the screen opens, so the loaded item at position 1
        // carries these options.
        order(1009).getAsJsonArray("items").get(1).getAsJsonObject().addProperty("options", "Limão");
        OrderDetailsActivity details = open(1009, null);
        RecyclerView items = details.findViewById(R.id.rv_order_items);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) items.getAdapter();
        // One holder is bound first to position 0 and then to position 1. The assertion therefore
        // checks that binding replaces every field, leaving nothing from the earlier item.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(items, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("2x | Refrigerante Lata | 350 ml | Limão | “Bem gelado” | R$ 12.00 | ", texts(holder.itemView));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_order_item_note).getVisibility());
    }

    @Test
    public void acceptAsksTheDeliveryTime() {
        // The stored default delivery time is what the accept dialog prefills, as checked below.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("pref_delivery_time", "45").commit();
        // The screen was opened from the Delivered list, yet after accepting it returns to the
        // Waiting list, so the target list depends on the new status and not on this extra.
        OrderDetailsActivity details = open(1008, "Delivered");
        // The discount is ten percent of the subtotal, and 46.00 + 7.50 - 4.60 = 48.90. "--" is
        // what the screen shows when no change amount is set.
        assertTrue(detailsText(details).contains("Mastercard Crédito | Troco para | -- | Cupom | BEMVINDO10 | Taxa de entrega | R$ 7.50 | "
                + "Subtotal | R$ 46.00 | Desconto | R$ 4.60 | Total | 48.90"));
        // Notifications wait while a waiting order is on screen.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("ENABLE_NOTIFICATIONS", true));
        details.findViewById(R.id.btn_order_details_aceept).performClick();
        Dialog time = dialogOf(details);
        assertEquals("45", ((EditText) time.findViewById(R.id.et_delivery_time)).getText().toString());
        // Confirming sends the accept with the prefilled 45, and the toast only appears once the
        // request completes.
        click(time, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Pedido aceito com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Accepted", order(1008).get("status").getAsString());
        Intent list = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Waiting", list.getStringExtra("list_orders_status"));
        // After a successful accept the screen starts MainActivity and finishes itself instead of
        // staying on the accepted order.
        assertTrue(details.isFinishing());
    }

    @Test
    public void cancelTakesAPresetOrATypedReason() {
        OrderDetailsActivity details = open(1009, null);
        details.findViewById(R.id.btn_order_details_cancel).performClick();
        Dialog reasons = dialogOf(details);
        // Choosing "others" without typing anything is refused with a second dialog, and the
        // cancel is not sent.
        reasons.findViewById(R.id.rb_close_others).performClick();
        click(reasons, DialogInterface.BUTTON_POSITIVE);
        Dialog missing = dialogOf(details);
        assertTrue(textOf(missing).startsWith("Motivo não informado"));
        // Dismissing the warning reopens the reasons dialog, which dialogOf returns next.
        click(missing, DialogInterface.BUTTON_POSITIVE);

        reasons = dialogOf(details);
        // A preset reason fills the text field and disables it, so the preset text is sent
        // unchanged.
        reasons.findViewById(R.id.rb_close_chuva).performClick();
        EditText reason = reasons.findViewById(R.id.et_order_cancel_reason);
        assertEquals("Chuva e alagamentos", reason.getText().toString());
        assertFalse(reason.isEnabled());
        // Switching back to "others" enables the field again, and whatever text is typed there
        // becomes the reason sent.
        reasons.findViewById(R.id.rb_close_others).performClick();
        reason.setText("Cliente pediu por telefone");
        click(reasons, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Pedido cancelado com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Canceled", order(1009).get("status").getAsString());
        assertEquals("Cliente pediu por telefone", order(1009).get("reason_for_cancellation").getAsString());
        // The screen reloads in place after cancelling, so the status line changes and the cancel
        // button hides without reopening the screen.
        assertTrue(detailsText(details).startsWith("Cancelado | "));
        assertEquals(View.GONE, details.findViewById(R.id.btn_order_details_cancel).getVisibility());
    }

    @Test
    public void anErrorStatusShowsTheErrorToastOnLoadAndOnCancel() {
        OrderDetailsActivity details = open(1009, null);
        // The key is expired only after the order has loaded, so loading succeeds while the cancel
        // request is refused.
        session().edit().putString("api_key", "expired").commit();
        details.findViewById(R.id.btn_order_details_cancel).performClick();
        Dialog reasons = dialogOf(details);
        reasons.findViewById(R.id.rb_close_chuva).performClick();
        click(reasons, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Erro ao se comunicar com o servidor.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Open", order(1009).get("status").getAsString());

        // The reset is needed because the previous error toast would otherwise satisfy the next
        // wait immediately.
        ShadowToast.reset();
        OrderDetailsActivity again = start(OrderDetailsActivity.class, new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", 1009));
        waitUntil(() -> "Erro ao se comunicar com o servidor.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused load leaves the details layout hidden, with only the toast shown.
        assertFalse(again.findViewById(R.id.ll_order_details_details).isShown());
    }

    @Test
    public void withNoOrderTheScreenClosesAndTheWakeLockIsHeldOnlyWhileShown() {
        // A missing order_id and an order_id of 0 are treated alike: the screen finishes during
        // onCreate.
        assertTrue(Robolectric.buildActivity(OrderDetailsActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(context(), OrderDetailsActivity.class)
                .putExtra("order_id", 0)).create().get().isFinishing());

        logIn("maria@sabordavila.com.br");
        // setup() runs create, start and resume, which is when the wake lock is first acquired.
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", 1010)).setup();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Stopping the screen releases the lock, and resuming it acquires the lock again, so the
        // screen holds it only while it is visible.
        controller.pause().stop();
        assertFalse(wakeLock.isHeld());
        controller.restart().resume();
        assertTrue(wakeLock.isHeld());
        controller.pause().stop().destroy();
    }

    @Test
    public void callsMapsAndGoesBack() {
        OrderDetailsActivity details = open(1010, "Canceled");
        // With the permission already granted, the call button starts the call directly without
        // showing a rationale.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.btn_order_details_call).performClick();
        // An always-true wait only flushes pending work on the main looper before reading the
        // started intent.
        waitUntil(() -> true);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the phone shown on screen, "(85) 9 8811-2233", with its formatting
        // removed and a leading 0 added.
        assertEquals("tel:085988112233", call.getDataString());
        // Backing out of the reason asked for the call permission cancels the request.
        boolean[] canceled = {false};
        // The listener is driven directly with a stub token that records whether
        // cancelPermissionRequest is called when the rationale dialog is cancelled.
        new PhoneUtils.CallPermissionListener(details, "085988112233").onPermissionRationaleShouldBeShown(
                new PermissionRequest(Manifest.permission.CALL_PHONE), new PermissionToken() {
                    @Override
                    public void continuePermissionRequest() {
                    }

                    @Override
                    public void cancelPermissionRequest() {
                        canceled[0] = true;
                    }
                });
        dialogOf(details).cancel();
        waitUntil(() -> true);
        assertTrue(canceled[0]);

        details.findViewById(R.id.btn_order_details_map).performClick();
        // The query is the street, number, neighbourhood, city and state joined with ", " and " -
        // " and then URL-encoded, so the complement and the reference point are left out.
        assertEquals("https://www.google.com/maps/search/?api=1&query=Rua%20Padre%20Valdevino%2C%201250%2C%20Aldeota%2C%20Fortaleza%20-%20CE",
                shadowOf(details).getNextStartedActivity().getDataString());

        // The toolbar's home button returns to the list the screen came from, here Canceled, and
        // finishes the screen.
        shadowOf(details).clickMenuItem(android.R.id.home);
        Intent list = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Canceled", list.getStringExtra("list_orders_status"));
        assertTrue(details.isFinishing());
    }
}
