/*
 * Checks the orders list fragment in three uses: the delivered list with paging, the list of one
 * coupon's orders, and its empty and error states. The show helper logs in, starts the main
 * activity and switches section. It waits until the body is no longer the in-progress fragment and
 * returns whatever is shown. Paging is followed through the fragment's own fields.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import br.com.solbelio.lojista.OrdersTestCase;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.models.Order;

/** J6: the delivered and canceled lists and the list of a coupon's orders. */
public class OrdersFragmentTest extends OrdersTestCase {
    /**
     * Set by show and read by body and visibility, so show must run before those helpers.
     */
    private MainActivity main;

    private Object show(int section) {
        logIn("maria@sabordavila.com.br");
        main = start(MainActivity.class, null);
        main.showSection(section);
        waitUntil(() -> !(body() instanceof OrdersInProgressFragment));
        return body();
    }

    private Object body() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void deliveredPagesUntilAShortPage() {
        // Adds delivered orders starting at 1005. The list then holds 24: one full page and one
        // short page.
        addOrders(1005, 20, "Delivered");
        OrdersFragment delivered = (OrdersFragment) show(2);
        // The first page holds 15.
        waitUntil(() -> delivered.orders.size() == 15);
        RecyclerView list = main.findViewById(R.id.rv_orders);
        assertEquals("Pedido #1005 | Entregue | Ana Beatriz Souza | Rua Padre Valdevino, 1250 - Apto 302 - Aldeota | Novo cliente | 14/12 - 20:10 | ",
                texts(row(list, 0)));
        assertEquals(View.GONE, visibility(R.id.orders_chip_coupon));
        // Binding row 14, the last of the first page, loads the next page: 15 plus 9 makes 24. A
        // page shorter than 15 sets hasReachedEnd.
        row(list, 14);
        waitUntil(() -> delivered.orders.size() == 24 && !delivered.orders.contains(null));
        assertTrue(delivered.hasReachedEnd);
        // Binding the last row must not load another page, so page stays 2 and no null entry
        // appears.
        row(list, 23);
        assertEquals(2, delivered.page);
        assertFalse(delivered.orders.contains(null));
    }

    @Test
    public void couponListShowsTheChipAndOpensAnOrder() {
        CouponsFragment coupons = (CouponsFragment) show(5);
        waitUntil(() -> coupons.coupons.size() == 3);
        row(main.findViewById(R.id.coupons_rv), 0).performClick();
        waitUntil(() -> body() instanceof OrdersFragment && ((OrdersFragment) body()).orders.size() == 2);
        assertEquals("Pedidos", main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, visibility(R.id.orders_chip_coupon));
        assertEquals("BEMVINDO10", ((android.widget.TextView) main.findViewById(R.id.orders_chip_coupon)).getText().toString());

        // The complete-order button starts the details screen with the order as a parcelable and
        // finish_when_closing set.
        row(main.findViewById(R.id.rv_orders), 0).findViewById(R.id.order_btn_complete_order).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1008, ((Order) details.getParcelableExtra("order")).getId());
        assertTrue(details.getBooleanExtra("finish_when_closing", false));
    }

    @Test
    public void emptyAndErrorStates() {
        CouponsFragment coupons = (CouponsFragment) show(5);
        waitUntil(() -> coupons.coupons.size() == 3);
        // Row 2 is the FRETEGRATIS coupon, which no order used.
        row(main.findViewById(R.id.coupons_rv), 2).performClick();
        waitUntil(() -> body() instanceof OrdersFragment && main.findViewById(R.id.orders_empty_state).isShown());
        assertEquals("Nenhum pedido encontrado | Nenhum pedido usou o cupom FRETEGRATIS. | Ver cupons | ",
                texts(main.findViewById(R.id.orders_empty_state)));
        main.findViewById(R.id.orders_btn_see_coupons).performClick();
        waitUntil(() -> body() instanceof CouponsFragment);

        // An answer the app can't read shows the error screen; retry loads the list again.
        order(1003).addProperty("created_at", "ontem");
        main.showSection(3);
        waitUntil(() -> body() instanceof OrdersFragment && main.findViewById(R.id.orders_error_screen).isShown());
        assertEquals(View.GONE, visibility(R.id.rv_orders));
        order(1003).addProperty("created_at", "2026-12-11T22:05:00-03:00");
        main.findViewById(R.id.error_screen_btn_retry).performClick();
        waitUntil(() -> ((OrdersFragment) body()).orders.size() == 1 && main.findViewById(R.id.rv_orders).isShown());
        assertEquals(View.GONE, visibility(R.id.orders_error_screen));

        // So does an HTTP error status.
        session().edit().putString("api_key", "expired").commit();
        main.showSection(2);
        waitUntil(() -> body() instanceof OrdersFragment && ((OrdersFragment) body()).getStatus().equals("Delivered")
                && main.findViewById(R.id.orders_error_screen).isShown());
        assertEquals(View.GONE, visibility(R.id.rv_orders));
    }
}
