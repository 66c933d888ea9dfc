/*
 * Robolectric tests of RedirectNotificationActivity, which reads origin, company_id and order_id
 * from a notification intent and starts another screen. The tap() helper runs the redirect through
 * setup() and returns the intent it started, so each test checks the target component, extras and
 * flags, and then the session stored afterwards. One test first stores a second account in the
 * local database so that the redirect can switch company.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.FutureTask;

import app.ui.fragments.ReviewsFragment;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.Origin;
import br.com.solbelio.lojista.models.User;

/** J22: tapping a notification opens its screen, under its company. */
public class RedirectNotificationActivityTest extends StoreTestCase {

    /**
     * The notification extras are put straight into the intent. After the redirect is set up,
     * getNextStartedActivity returns what it launched, or null if it launched nothing.
     */
    private static Intent tap(Origin origin, int companyId, int orderId) {
        Intent notification = new Intent(context(), RedirectNotificationActivity.class)
                .putExtra("origin", origin).putExtra("company_id", companyId).putExtra("order_id", orderId);
        Activity redirect = Robolectric.buildActivity(RedirectNotificationActivity.class, notification).setup().get();
        return shadowOf(redirect).getNextStartedActivity();
    }

    @Test
    public void canceledOrderOfAnotherStoredAccountSwitchesCompanyAndOpensTheOrder() throws Exception {
        logIn("maria@sabordavila.com.br");
        // Index 1 of the server's users is the second account, belonging to company 2.
        JsonObject joao = SERVER.state().getAsJsonArray("users").get(1).getAsJsonObject();
        // The insert runs on a separate thread, and get() blocks until it has finished, so the
        // account is stored before the tap.
        FutureTask<Void> store = new FutureTask<>(() -> AppDatabase.Companion.getInstance(context()).userDao().insertUsers(
                new User(joao.get("id").getAsInt(), joao.get("email").getAsString(), joao.get("display_name").getAsString(),
                        joao.get("api_key").getAsString(), joao.get("company_id").getAsInt(), joao.get("logo_url").getAsString())), null);
        new Thread(store).start();
        store.get();

        // Company 2 is not the logged-in company, so the redirect has to switch the session to the
        // stored account of that company.
        Intent opened = tap(Origin.ORDER_CANCELED_NOTIFICATION, 2, 2001);
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Open", opened.getStringExtra("list_orders_status"));
        // The session switch completes after the redirect has already started the next screen,
        // hence the wait.
        waitUntil(() -> session().getInt("company_id", 0) == 2);
        assertEquals("joao@cantinhodoacai.com.br", session().getString("email", ""));

        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, opened).setup().get();
        TextView status = details.findViewById(R.id.tv_order_details_status);
        waitUntil(() -> "Cancelado".equals(status.getText().toString()));
        assertEquals("“Produto indisponível.”", ((TextView) details.findViewById(R.id.tv_order_reason_for_cancellation)).getText().toString());
    }

    /** The origin table: new order to its details, reminder to the main screen, review to the reviews. */
    @Test
    public void eachOriginOpensItsScreen() {
        logIn("maria@sabordavila.com.br");
        Intent order = tap(Origin.NEW_ORDER_NOTIFICATION, 1, 1010);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1010, order.getIntExtra("order_id", 0));
        // FLAG_ACTIVITY_CLEAR_TOP is set on the intent that opens the order details.
        assertTrue((order.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Intent reminder = tap(Origin.REMINDER_NEW_ORDER_NOTIFICATION, 1, 1008);
        assertEquals(MainActivity.class.getName(), reminder.getComponent().getClassName());
        // A reminder opens the main screen with no fragment extra, so it lands on the screen's
        // default content.
        assertFalse(reminder.hasExtra("fragment"));

        Intent review = tap(Origin.NEW_REVIEW_NOTIFICATION, 1, 1005);
        assertEquals(MainActivity.class.getName(), review.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, review).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ReviewsFragment);
        // A tap for the current company leaves company_id unchanged.
        assertEquals(1, session().getInt("company_id", 0));
    }

    @Test
    public void loggedOutGoesToLogin() {
        // A stale company_id is stored next to a logged-out flag to prove that the redirect clears
        // it.
        session().edit().putBoolean("is_logged_in", false).putInt("company_id", 1).commit();
        Intent login = tap(Origin.NEW_ORDER_NOTIFICATION, 1, 1010);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(session().contains("company_id"));
    }
}
