/*
 * Checks how the app's screens react to new-order and canceled-order events posted on the
 * EventBus. The first test starts several screens, then MainActivity, and reads each dialog's
 * title, message and button labels as one text joined by " | ". The second test accepts a dialog
 * for another store's order and follows the session switch into that order's details.
 */
package app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import br.com.solbelio.lojista.OrdersTestCase;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.activities.ReportsActivity;
import br.com.solbelio.lojista.activities.RestaurantActivity;
import br.com.solbelio.lojista.activities.ReviewDetailsActivity;
import br.com.solbelio.lojista.activities.SettingsActivity;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;
import br.com.solbelio.lojista.models.Review;
import br.com.solbelio.lojista.models.User;

/** J26: the new-order and canceled-order dialogs over the app's screens. */
public class OrderNotifierTest extends OrdersTestCase {

    /**
     * Posts on the default EventBus, then calls waitUntil with a condition that is already true,
     * so the caller reads the screens only after that call returns.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
        waitUntil(() -> true);
    }

    @Test
    public void dialogsShowOverEveryStartedScreen() {
        logIn("maria@sabordavila.com.br");
        Review review = new Gson().fromJson(SERVER.state().getAsJsonArray("reviews").get(0), Review.class);
        Activity[] screens = {
                start(SettingsActivity.class, null),
                start(RestaurantActivity.class, null),
                start(ReportsActivity.class, null),
                start(ReviewDetailsActivity.class, new Intent(context(), ReviewDetailsActivity.class).putExtra("review", review)),
                start(OrderDetailsActivity.class, new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", 1007)),
        };
        MainActivity main = start(MainActivity.class, null);
        post(new NewOrderNotificationEvent(1010, 1, "Pizzaria Sabor da Vila"));
        // Every screen started before MainActivity must show the new-order dialog, with the order
        // number in both the title and the message; the negative button of each dialog is clicked
        // before the cancel event is posted.
        for (Activity screen : screens) {
            assertEquals(screen.getClass().getSimpleName(), "Novo pedido! #1010 | Acabamos de receber um novo pedido.\n\nPedido: #1010. | Fechar | Ver pedido | ",
                    textOf(dialogOf(screen)));
            click(dialogOf(screen), DialogInterface.BUTTON_NEGATIVE);
        }
        // The orders in progress are on screen: they reload instead.
        assertNull(dialogOf(main));

        // The cancel event is checked on the settings screen and on MainActivity, which, unlike
        // with the new order, gets a dialog for it.
        post(new OrderCanceledNotificationEvent(1003, "Cliente desistiu do pedido.", 1, "Pizzaria Sabor da Vila"));
        for (Activity screen : new Activity[] {screens[0], main}) {
            assertEquals("Pedido cancelado! #1003 | O pedido #1003 foi cancelado.\n\nMotivo: “Cliente desistiu do pedido.” | Fechar | Ver pedido | ",
                    textOf(dialogOf(screen)));
        }
        // After showSection(2), MainActivity no longer reloads for a new order and shows the
        // dialog as the other screens do.
        main.showSection(2);
        post(new NewOrderNotificationEvent(1010, 1, "Pizzaria Sabor da Vila"));
        assertTrue(textOf(dialogOf(main)).startsWith("Novo pedido! #1010"));
    }

    @Test
    public void verPedidoSwitchesToTheOrdersCompany() throws Exception {
        logIn("maria@sabordavila.com.br");
        // Both accounts are on the device, as AccountsActivity keeps them.
        User joao = new User(2, "joao@cantinhodoacai.com.br", "João Pedro Farias", "ca-8d3e6b0f52", 2, "");
        joao.setCompanyName("Cantinho do Açaí");
        // Room by default refuses database work on the main thread, so the insert runs on its own
        // thread and join waits for it to finish before the test goes on.
        Thread insert = new Thread(() -> AppDatabase.Companion.getInstance(context()).userDao().insertUsers(joao));
        insert.start();
        insert.join();

        ReportsActivity reports = start(ReportsActivity.class, null);
        // The event names company 2, whose account was just stored; clicking the positive button
        // must switch the session to that account.
        post(new NewOrderNotificationEvent(2003, 2, "Cantinho do Açaí"));
        click(dialogOf(reports), DialogInterface.BUTTON_POSITIVE);
        // The test waits for company_id to become 2, then checks that the session took the stored
        // account's API key.
        waitUntil(() -> session().getInt("company_id", 0) == 2);
        assertEquals("ca-8d3e6b0f52", session().getString("api_key", null));
        // The reports screen finishes and starts the next screen with order_id 2003 and without
        // list_orders_status.
        assertTrue(reports.isFinishing());
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals(2003, intent.getIntExtra("order_id", 0));
        assertFalse(intent.hasExtra("list_orders_status"));

        // The started intent is reused to open the details; the customer name appearing shows that
        // order 2003 loaded.
        OrderDetailsActivity details = start(OrderDetailsActivity.class, intent);
        waitUntil(() -> details.findViewById(R.id.ll_order_details_details).isShown());
        assertTrue(texts(details.findViewById(R.id.ll_order_details_details)).contains("Luana Ferreira"));
    }
}
