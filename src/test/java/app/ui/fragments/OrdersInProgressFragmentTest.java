/*
 * Drives the in-progress orders screen of MainActivity against the server state. It checks that
 * each row's button moves an order to its next status, and that failures and late replies change
 * nothing. It also covers paging in more orders, the store switch and the warning banners. Most
 * tests start through openList and then read results back from the server with status and from the
 * fragment's fields.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Response;

import br.com.solbelio.lojista.OrdersTestCase;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.DeliveryOpeningHoursActivity;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.models.Order;

/** J5: the orders in progress, their status advance, the store switch and the warning banners. */
public class OrdersInProgressFragmentTest extends OrdersTestCase {
    /**
     * Set by openList, or by the tests that build their own activity, and used by the steps that
     * follow in the same test.
     */
    private MainActivity main;
    private OrdersInProgressFragment fragment;

    /**
     * Logs in, starts MainActivity and returns the orders list once it is ready. count must equal
     * the number of orders the first load brings, or the wait condition is never met. Waiting on
     * switchListening as well keeps store-switch steps from clicking before the fragment listens
     * to the switch.
     */
    private RecyclerView openList(int count) {
        logIn("maria@sabordavila.com.br");
        main = start(MainActivity.class, null);
        // The fragment is taken from the container_body slot, so this depends on MainActivity
        // showing the in-progress section there on start.
        fragment = (OrdersInProgressFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitUntil(() -> fragment.orders.size() == count && fragment.switchListening);
        return main.findViewById(R.id.rv_orders_in_progress);
    }

    /**
     * Reads the status stored on the server side for that order, so assertions see what the
     * request changed, not what the row displays.
     */
    private static String status(int id) {
        return order(id).get("status").getAsString();
    }

    @Test
    public void tapAdvancesTheStatus() {
        RecyclerView list = openList(5);
        // Row 0 is order 1010, still Open, whose button reads "Atender Pedido"; the expected
        // string gives each shown text followed by " | ".
        assertEquals("Pedido #1010 | Aberto | Ana Beatriz Souza | Rua Padre Valdevino, 1250 - Apto 302 - Aldeota | 15/12 - 21:42 | Atender Pedido | ",
                texts(row(list, 0)));

        // An Open order moves straight to Accepted with no dialog. The wait covers both the server
        // change and the rebound button label "Sair para Entrega".
        row(list, 0).performClick();
        waitUntil(() -> status(1010).equals("Accepted") && "Sair para Entrega".equals(
                ((android.widget.TextView) row(list, 0).findViewById(R.id.order_btn_complete_order)).getText().toString()));
        assertEquals("Status do pedido alterado.", ShadowToast.getTextOfLatestToast());

        // A single click moves order 1007 in row 3 to Dispatched, again with no dialog.
        row(list, 3).performClick();
        waitUntil(() -> status(1007).equals("Dispatched"));

        // Dispatched asks first; "Não" leaves it.
        row(list, 4).performClick();
        // Order 1006 in row 4 is Dispatched, so its click only shows a confirmation dialog.
        Dialog finish = dialogOf(main);
        assertEquals("Finalizar Pedido | Deseja finalizar o pedido? | Não | Sim | ", textOf(finish));
        // Declining sends nothing, so the status stays Dispatched.
        click(finish, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Dispatched", status(1006));
        row(list, 4).performClick();
        click(dialogOf(main), DialogInterface.BUTTON_POSITIVE);
        // A Delivered order leaves the list, so the count falls from 5 to 4; row 2 is still order
        // 1008 because only the last row went.
        waitUntil(() -> status(1006).equals("Delivered") && fragment.orders.size() == 4);

        // Waiting opens the details instead.
        row(list, 2).performClick();
        // A Waiting order's click starts OrderDetailsActivity with the Order parcel and
        // finish_when_closing, without any status request.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1008, ((Order) details.getParcelableExtra("order")).getId());
        assertTrue(details.getBooleanExtra("finish_when_closing", false));
        assertEquals("Waiting", status(1008));
    }

    @Test
    public void statusChangeErrorsShowTheFailure() {
        RecyclerView list = openList(5);
        // With the expired key the server refuses each status call. Each refusal shows one toast,
        // so the toast count tells the two requests apart.
        session().edit().putString("api_key", "expired").commit();
        row(list, 0).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        row(list, 4).performClick();
        click(dialogOf(main), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Falha ao comunicar com o servidor.", ShadowToast.getTextOfLatestToast());
        // After the failure the confirmation dialog is gone and neither order changed on the
        // server.
        assertEquals(null, dialogOf(main));
        assertEquals("Open", status(1010));
        assertEquals("Dispatched", status(1006));
    }

    @Test
    public void statusRepliesAfterLeavingAreDropped() throws InterruptedException {
        logIn("maria@sabordavila.com.br");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        fragment = (OrdersInProgressFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitUntil(() -> fragment.orders.size() == 5 && fragment.switchListening);
        RecyclerView list = main.findViewById(R.id.rv_orders_in_progress);
        row(list, 4).performClick();
        Dialog finish = dialogOf(main);
        row(list, 0).performClick();
        // Builds a second ChangeOrderStatusListener by hand and fires it on the open dialog. This
        // sends Delivered for the fifth order while the Accept request from row 0 is still on its
        // way.
        new ChangeOrderStatusListener(fragment, fragment.orders.get(4), "Delivered").onClick(finish, DialogInterface.BUTTON_POSITIVE);
        // The screen closes before either reply is handled.
        for (int i = 0; i < 500 && !(status(1010).equals("Accepted") && status(1006).equals("Delivered")); i++) {
            // Each pass waits 10 ms, for at most 500 passes (about five seconds), until the server
            // has applied both changes.
            Thread.sleep(10);
        }
        // The activity is destroyed before either reply is handled. The sleep and the always-true
        // wait then let the replies arrive; the test has no assertion and passes as long as
        // handling them throws nothing.
        controller.pause().stop().destroy();
        Thread.sleep(300);
        waitUntil(() -> true);
    }

    @Test
    public void pagingStopsAfterAShortPage() {
        // The added orders make the first load fill 100 rows.
        addOrders(1010, 101, "Open");
        RecyclerView list = openList(100);
        // A later page that fails takes back its placeholder; a refresh starts paging again.
        session().edit().putString("api_key", "expired").commit();
        // Asking for row 99 reaches the last row, which starts loading page 2. With the expired
        // key that fails, so its placeholder is removed and page stays 1.
        row(list, 99);
        waitUntil(() -> "Falha ao comunicar com o servidor.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, fragment.orders.size());
        assertEquals(1, fragment.page);
        logIn("maria@sabordavila.com.br");
        // Reloading page 1 after logging in again resets paging, and the wait lets it finish
        // before scrolling.
        fragment.loadOrders(1);
        waitUntil(() -> !fragment.ordersAdapter.isLoading);
        row(list, 99);
        // Page 2 brings 6 more rows, 106 in all. Being shorter than the 100 rows of page 1, it
        // sets reachedEnd.
        waitUntil(() -> fragment.orders.size() == 106 && !fragment.orders.contains(null));
        assertEquals(2, fragment.page);
        assertTrue(fragment.reachedEnd);
        // Reaching the last row once the end is known must neither request page 3 nor add a
        // placeholder.
        row(list, 105);
        assertEquals(2, fragment.page);
        assertFalse(fragment.orders.contains(null));
        // Rows attached while scrolling leave one paging listener.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size());
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewOrder() {
        // Without a customer, order 1009's row has no name or address texts.
        order(1009).remove("customer");
        openList(5);
        // One holder is bound to position 3 and then rebound to position 1, as RecyclerView does
        // when it recycles a row.
        RecyclerView.ViewHolder holder = fragment.ordersAdapter.createViewHolder(main.findViewById(R.id.rv_orders_in_progress), 1);
        fragment.ordersAdapter.bindViewHolder(holder, 3);
        assertTrue(texts(holder.itemView).contains("Rafael Gomes"));
        fragment.ordersAdapter.bindViewHolder(holder, 1);
        // The rebound row shows only order 1009's texts, with no name left from the row bound
        // before, and its status text is back to the default colour.
        assertEquals("Pedido #1009 | Aberto | 15/12 - 21:35 | Atender Pedido | ", texts(holder.itemView));
        assertEquals(context().getColor(R.color.order_status_default_text),
                ((TextView) holder.itemView.findViewById(R.id.order_txt_status)).getCurrentTextColor());
    }

    @Test
    public void storeSwitchClosesAndOpens() {
        openList(5);
        // Company "1" in the server state is the store whose settings and opening hours these
        // steps change and read.
        JsonObject company = SERVER.state().getAsJsonObject("companies").getAsJsonObject("1");
        View switchView = main.findViewById(R.id.sw_open_store);
        // Switching off closes the store: the server setting becomes false, the closed banner
        // shows and pref_open_store is stored as false.
        switchView.performClick();
        waitUntil(() -> dialogOf(main) != null && textOf(dialogOf(main)).startsWith("Estabelecimento fechado"));
        assertFalse(company.getAsJsonObject("settings").get("store:is_open").getAsBoolean());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_close_store).getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("pref_open_store", true));
        // The neutral button dismisses the "Estabelecimento fechado" dialog so the next click
        // starts clean.
        click(dialogOf(main), DialogInterface.BUTTON_NEUTRAL);

        // Outside the opening hours the server keeps the store closed.
        company.add("opening_hours", new JsonArray());
        // With an empty opening_hours list the server refuses to open. The switch falls back off,
        // and the dialog's "Ajustar" opens DeliveryOpeningHoursActivity.
        switchView.performClick();
        waitUntil(() -> dialogOf(main) != null && textOf(dialogOf(main)).startsWith("Erro ao abrir"));
        assertEquals("Erro ao abrir | Fora do horário de delivery, ajuste seu horário. | Cancelar | Ajustar | ", textOf(dialogOf(main)));
        assertFalse(fragment.swOpenStore.isChecked());
        click(dialogOf(main), DialogInterface.BUTTON_POSITIVE);
        assertEquals(DeliveryOpeningHoursActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // One period covering every day from 00:00:00 to 23:59:59 lets the store open whatever the
        // clock reads during the test.
        company.add("opening_hours", JsonParser.parseString("[{\"id\":9,\"name\":\"Sempre\",\"days_of_week\":[\"monday\",\"tuesday\","
                + "\"wednesday\",\"thursday\",\"friday\",\"saturday\",\"sunday\"],\"opens\":\"00:00:00\",\"closes\":\"23:59:59\"}]"));
        switchView.performClick();
        waitUntil(() -> "Estabelecimento aberto com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(company.getAsJsonObject("settings").get("store:is_open").getAsBoolean());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_store_open).getVisibility());
        assertTrue(fragment.swOpenStore.isChecked());
    }

    @Test
    public void refusedOrFailedStoreRequestsKeepItsState() {
        openList(5);
        View switchView = main.findViewById(R.id.sw_open_store);
        session().edit().putString("api_key", "expired").commit();
        switchView.performClick();
        waitUntil(() -> "Falha ao comunicar com o servidor.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused close leaves the switch on and the open banner showing.
        assertTrue(fragment.swOpenStore.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_store_open).getVisibility());

        logIn("maria@sabordavila.com.br");
        switchView.performClick();
        waitUntil(() -> dialogOf(main) != null && textOf(dialogOf(main)).startsWith("Estabelecimento fechado"));
        click(dialogOf(main), DialogInterface.BUTTON_NEUTRAL);
        session().edit().putString("api_key", "expired").commit();
        switchView.performClick();
        // Now the refused request is an open, so the switch falls back off, and the closed banner
        // and false preference remain.
        waitUntil(() -> !fragment.swOpenStore.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_close_store).getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("pref_open_store", true));

        // The settings request refused (no body) or failed.
        ShadowToast.reset();
        // The callback is called directly, first with a 401 whose body is empty and then with a
        // timeout; neither may turn the switch on.
        new StoreSettingsCallback(main, fragment, true).onResponse(null, Response.error(401, ResponseBody.create(null, "")));
        assertFalse(fragment.swOpenStore.isChecked());
        new StoreSettingsCallback(main, fragment, true).onFailure(null, new SocketTimeoutException());
        assertEquals("Falha ao comunicar com o servidor.", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.swOpenStore.isChecked());
    }

    @Test
    public void theStoreAnswerForAScreenRotatedAwayIsDropped() {
        logIn("maria@sabordavila.com.br");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The server answers only once the screen has been turned.
        synchronized (SERVER.state()) {
            // recreate replaces the activity and its fragment while the lock is held, so the first
            // fragment's store request is only answered once that fragment is gone.
            controller.setup().recreate();
        }
        // This is the fragment created by the recreate, not the one that sent the first request.
        OrdersInProgressFragment rotated = (OrdersInProgressFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitUntil(() -> rotated.switchListening);
        long answered = System.currentTimeMillis();
        // A further second of wall time gives any reply aimed at the old fragment time to land;
        // the new fragment's switch must still read open.
        waitUntil(() -> System.currentTimeMillis() - answered > 1000);
        assertTrue(rotated.swOpenStore.isChecked());
    }

    @Test
    public void warningBannersOpenTheSettings() {
        openList(5);
        View notification = main.findViewById(R.id.rl_warning_notification);
        assertEquals(View.VISIBLE, notification.getVisibility());
        notification.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        // After the app details settings return (here with result 0), the notification banner is
        // hidden.
        shadowOf(main).receiveResult(settings.intent, 0, null);
        assertEquals(View.GONE, notification.getVisibility());

        main.findViewById(R.id.rl_warning_battery).performClick();
        // The battery banner asks to ignore battery optimisations for this package, passed as a
        // package: URI.
        Intent battery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.getAction());
        assertEquals("package:br.com.solbelio.lojista", battery.getDataString());
    }
}
