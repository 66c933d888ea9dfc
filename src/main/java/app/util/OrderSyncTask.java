/*
 * Runs two blocking Retrofit calls on the AsyncTask background thread and posts the results on the
 * main thread. doInBackground gathers the open orders and then the recent canceled orders into one
 * list. onPostExecute walks that list in the same order and picks the event type from each order's
 * status.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.phone.SessionManager;
import br.com.solbelio.lojista.models.OpenOrdersResponse;
import br.com.solbelio.lojista.models.Order;
import br.com.solbelio.lojista.models.OrderCanceledEvent;
import br.com.solbelio.lojista.models.OrderStatusChangedEvent;
import br.com.solbelio.lojista.models.OrdersResponse;
import br.com.solbelio.lojista.models.User;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Brings the signed-in store's orders up to date after a new-order push: the open orders and the
 * latest canceled ones are fetched, and each one's status is posted, as OrderStatusChangedEvent or
 * OrderCanceledEvent, so that a details screen showing one of them follows the change.
 */
public final class OrderSyncTask extends AsyncTask<Void, Void, List<Order>> {
    public static final String TAG = OrderSyncTask.class.getSimpleName();

    private final Context context;

    public OrderSyncTask(Context context) {
        // Only the application context is kept, so a screen that starts the task is not held while
        // the task runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<Order> doInBackground(Void... params) {
        List<Order> orders = new ArrayList<>();
        User user = new SessionManager(context).getUser();
        ApiService apiService = new Retrofit.Builder().baseUrl(ApiService.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        try {
            // Open orders: page 1, up to 100, with a null third argument.
            OpenOrdersResponse openOrders = apiService.getOpenOrders(user.getId(), user.getApiKey(), null, 1, 100).execute().body();
            if (openOrders != null && openOrders.getOrders() != null) {
                orders.addAll(openOrders.getOrders());
            }
            // Canceled orders: page 1, up to 15 with status "Canceled".
            OrdersResponse canceledOrders = apiService.getOrders(user.getId(), user.getApiKey(), "", "Canceled", 1, 15).execute().body();
            if (canceledOrders != null && canceledOrders.getOrders() != null) {
                orders.addAll(canceledOrders.getOrders());
            }
        } catch (IOException e) {
            // If the second call fails on the network, the open orders already gathered are still
            // returned. A null body, which Retrofit gives for non-2xx replies, is skipped without
            // error.
            Log.e(TAG, "Erro ao sincronizar pedidos: " + e);
        }
        return orders;
    }

    @Override
    protected void onPostExecute(List<Order> orders) {
        for (Order order : orders) {
            // The status must equal "Canceled" exactly. An order that appears in both lists is
            // posted twice.
            if ("Canceled".equals(order.getStatus())) {
                EventBus.getDefault().post(new OrderCanceledEvent(order.getId(), order.getReasonForCancellation()));
            } else {
                EventBus.getDefault().post(new OrderStatusChangedEvent(order.getId(), order.getStatus()));
            }
        }
    }
}
