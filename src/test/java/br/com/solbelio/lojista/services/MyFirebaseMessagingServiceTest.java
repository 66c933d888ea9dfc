/*
 * Feeds push messages to the messaging service as the host does, as a RemoteMessage built from
 * string pairs and delivered on a worker thread, then checks where each lands. With an app screen
 * in front, a message becomes a dialog or refreshes the open order. In the background it either
 * starts MainActivity in a new task or posts a notification on a per-reason channel and id,
 * depending on the open-screen preference and the lock state. Pushes while logged out or for a
 * company of no stored account are dropped.
 */
package br.com.solbelio.lojista.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.activities.RedirectNotificationActivity;
import br.com.solbelio.lojista.activities.SettingsActivity;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.Origin;
import br.com.solbelio.lojista.models.User;

/** J21: a push as the host hands it to the service, in the foreground and in the background. */
public class MyFirebaseMessagingServiceTest extends StoreTestCase {

    /**
     * Arguments alternate key and value; with an odd count the last key has no partner and
     * indexing i + 1 throws. Each call creates a fresh service.
     */
    private static void push(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "123456789");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The host hands a message to the service on a worker thread.
        onWorker(() -> service.onMessageReceived(new RemoteMessage(bundle)));
    }

    /**
     * Runs the work on a new thread, waits until it is done, then calls get so an exception on the
     * worker is rethrown here as an AssertionError instead of being lost.
     */
    private static void onWorker(Runnable work) {
        FutureTask<Void> task = new FutureTask<>(work, null);
        new Thread(task).start();
        waitUntil(task::isDone);
        try {
            task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the notification posted under the given id, or null; the tests use 1 for new orders,
     * 2 for cancellations, 3 for reviews and 4 for late orders.
     */
    private static Notification notification(int id) {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Each call consumes one recorded activity start, so assertNull(nextStarted()) means nothing
     * was started since the previous read.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void foregroundNewOrderShowsDialogAndSyncsOpenOrder() {
        logIn("maria@sabordavila.com.br");
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", 1007)).setup();
        // Waits until the details screen has loaded order 1007, so the status change checked below
        // comes from the push rather than the first load.
        waitUntil(() -> text(details.get(), R.id.tv_order_details_customer).length() > 0);
        // The customer cancels order 1007 on the platform; the push for a new order 1010 arrives.
        for (JsonElement order : SERVER.state().getAsJsonArray("orders")) {
            JsonObject o = order.getAsJsonObject();
            if (o.get("id").getAsInt() == 1007) {
                o.addProperty("status", "Canceled");
                o.addProperty("reason_for_cancellation", "Demorou demais.");
            }
        }
        push("reason", "new_order", "order_id", "1010", "company_id", "1", "company_name", "Pizzaria Sabor da Vila");

        // The open details screen must re-fetch its order on any new-order push, showing the
        // translated status and a dialog quoting the reason, with nothing posted under id 1.
        waitUntil(() -> "Cancelado".equals(text(details.get(), R.id.tv_order_details_status)));
        assertEquals("“Demorou demais.”", message());
        assertNull("no system notification in the foreground", notification(1));
    }

    @Test
    public void backgroundNewOrderOpensMainScreenOrNotifies() {
        logIn("maria@sabordavila.com.br");
        // The user has left the app.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop();
        push("reason", "new_order", "order_id", "1010", "company_id", "1");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Origin.NEW_ORDER_NOTIFICATION, main.getSerializableExtra("origin"));
        assertEquals(1010, main.getIntExtra("order_id", 0));
        // The start comes from outside any activity, so the new-task bit must be set; masking
        // checks it regardless of other flags.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the open-screen preference off, the same push must post notification 1 instead,
        // whose tap intent opens RedirectNotificationActivity with the order id.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("pref_notification_open_screen", false).commit();
        push("reason", "new_order", "order_id", "1009", "company_id", "1");
        assertNull(nextStarted());
        Notification notification = notification(1);
        assertEquals("br.com.solbelio.lojista.NOTIFICATION_CHANNEL_NEW_ORDERS", notification.getChannelId());
        assertEquals("Novo pedido recebido! #1009", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RedirectNotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1009, open.getIntExtra("order_id", 0));
        // A late-order reminder is notified too.
        push("reason", "reminder_of_new_order", "order_id", "1008", "company_id", "1");
        assertNull(nextStarted());
        assertEquals("br.com.solbelio.lojista.NOTIFICATION_CHANNEL_LATE_ORDERS", notification(4).getChannelId());
    }

    /** The routing table in the background: each reason's notification, and the lock state for reminders. */
    @Test
    public void backgroundRoutesByReasonAndLockState() {
        logIn("maria@sabordavila.com.br");
        // No screen is built in this test, so every push is background; the cancellation reason
        // travels under the key reason_for_cancelation.
        push("reason", "order_canceled", "order_id", "1003", "company_id", "1", "reason_for_cancelation", "Cliente desistiu.");
        Notification canceled = notification(2);
        assertEquals("br.com.solbelio.lojista.NOTIFICATION_CHANNEL_CANCELED_ORDERS", canceled.getChannelId());
        assertEquals("Pedido #1003 cancelado", canceled.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Origin.ORDER_CANCELED_NOTIFICATION, shadowOf(canceled.contentIntent).getSavedIntent().getSerializableExtra("origin"));

        push("reason", "new_review", "order_id", "1005", "company_id", "1", "company_name", "Pizzaria Sabor da Vila");
        Notification review = notification(3);
        assertEquals("br.com.solbelio.lojista.NOTIFICATION_CHANNEL_NEW_REVIEWS", review.getChannelId());
        Intent openReview = shadowOf(review.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), openReview.getComponent().getClassName());
        // A review only notifies: no start is recorded, and its tap intent is kept for replay at
        // the end.
        assertNull(nextStarted());

        // A reminder opens the main screen while unlocked, and notifies only while locked.
        push("reason", "reminder_of_new_order", "order_id", "1008", "company_id", "1");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(notification(4));
        // Makes the shadow KeyguardManager report restricted input mode, the locked state under
        // which a reminder must notify instead of opening the main screen.
        shadowOf((KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        push("reason", "reminder_of_new_order", "order_id", "1008", "company_id", "1");
        assertNull(nextStarted());
        Notification late = notification(4);
        assertEquals("br.com.solbelio.lojista.NOTIFICATION_CHANNEL_LATE_ORDERS", late.getChannelId());
        assertEquals(Origin.REMINDER_NEW_ORDER_NOTIFICATION, shadowOf(late.contentIntent).getSavedIntent().getSerializableExtra("origin"));

        // Tapping the review's notification opens the main screen on the reviews.
        assertEquals("Avaliações", Robolectric.buildActivity(MainActivity.class, openReview).setup().get().getSupportActionBar().getTitle());
    }

    /** In the foreground each reason reaches the screen on top as a dialog; a reminder only while notifications are on. */
    @Test
    public void foregroundPostsEachReasonToTheScreen() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(9);
        waitUntil(() -> true);
        // Notifications are disabled after MainActivity is in front, and the latest dialog then is
        // kept as a baseline that a reminder must leave unchanged while the flag is false.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("ENABLE_NOTIFICATIONS", false).commit();
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        push("reason", "reminder_of_new_order", "order_id", "1008", "company_id", "1");
        waitUntil(() -> true);
        assertEquals(first, ShadowDialog.getLatestDialog());

        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("ENABLE_NOTIFICATIONS", true).commit();
        push("reason", "reminder_of_new_order", "order_id", "1008", "company_id", "1");
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals("Acabamos de receber um novo pedido.\n\nPedido: #1008.", message());
        // The previous dialog stays the latest until the next appears, so each push is awaited by
        // the start of its own expected message.
        push("reason", "new_review", "order_id", "1005", "company_id", "1", "company_name", "Pizzaria Sabor da Vila");
        waitUntil(() -> message().startsWith("Recebemos"));
        assertEquals("Recebemos uma avaliação para o pedido #1005.", message());
        push("reason", "order_canceled", "order_id", "1003", "company_id", "1", "reason_for_cancelation", "Cliente desistiu.");
        waitUntil(() -> message().startsWith("O pedido"));
        assertEquals("O pedido #1003 foi cancelado.\n\nMotivo: “Cliente desistiu.”", message());
        assertNull(notification(1));
        assertNull(notification(2));
        assertNull(notification(3));
    }

    @Test
    public void dropsMessagesOfOtherCompaniesAndWhileLoggedOut() {
        // Logged out, even company 1's push starts nothing; after logIn, company 3 belongs to no
        // stored account and is dropped too.
        push("reason", "new_order", "order_id", "1010", "company_id", "1");
        assertNull(nextStarted());

        logIn("maria@sabordavila.com.br");
        push("reason", "new_order", "order_id", "3001", "company_id", "3");
        assertNull(nextStarted());

        // A company of another stored account is taken.
        JsonObject joao = SERVER.state().getAsJsonArray("users").get(1).getAsJsonObject();
        // Storing the server's second user as another device account makes company 2's pushes
        // accepted, though the logged-in account belongs to company 1.
        onWorker(() -> AppDatabase.Companion.getInstance(context()).userDao().insertUsers(new User(joao.get("id").getAsInt(),
                joao.get("email").getAsString(), joao.get("display_name").getAsString(), joao.get("api_key").getAsString(),
                joao.get("company_id").getAsInt(), joao.get("logo_url").getAsString())));
        push("reason", "new_order", "order_id", "2003", "company_id", "2");
        assertEquals(2003, nextStarted().getIntExtra("order_id", 0));
    }

    @Test
    public void newTokenIsStoredAndRegisteredWithTheServer() {
        logIn("maria@sabordavila.com.br");
        // Called on the main thread, unlike pushes; the token must already be in the FCM
        // preferences file when read, while the server registration is polled for.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("tok-123");
        assertEquals("tok-123", context().getSharedPreferences("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE).getString("fcm_token", ""));
        waitUntil(() -> SERVER.state().getAsJsonArray("devices").size() == 1);
        JsonObject device = SERVER.state().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("tok-123", device.get("notification_token").getAsString());
        assertEquals("android", device.get("platform").getAsString());
        assertEquals(1, device.get("user_id").getAsInt());
        assertNotNull(device.get("device_id"));
    }
}
