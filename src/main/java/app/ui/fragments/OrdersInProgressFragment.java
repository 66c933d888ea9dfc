/*
 * Shows the store's in-progress orders in a paged list and lets the user move each order to its
 * next status, open or close the store, and act on notification and battery warnings. loadOrders
 * fetches one page into the shared orders list that OrderAdapter displays, and the adapter calls
 * back through its listener for more pages, clicks and actions. onViewCreated wires the views and
 * listeners and ends with fetchStoreSettings, whose StoreSettingsCallback sets the store switch
 * and turns on switchListening. EventBus status and new-order events, onResume and visibility
 * hints all reload page 1, and onStop cancels the latest pending orders and status calls.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrderAdapter;
import app.api.ApiService;
import app.phone.ConnectivityChecker;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OpenOrdersResponse;
import br.com.solbelio.lojista.models.Order;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.StatusEvent;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.anko.AndroidDialogsKt;

public final class OrdersInProgressFragment extends Fragment {
    /**
     * Created in onViewCreated around the same orders instance, so it reads the list directly and
     * each change to orders must be followed by a notify call.
     */
    public OrderAdapter ordersAdapter;
    /**
     * Shared with ordersAdapter. A null entry, only ever at the end, is the loading placeholder
     * for the next page, and the click handlers skip it.
     */
    public ArrayList<Order> orders = new ArrayList<>();
    /**
     * Last page requested by loadOrders; its callbacks compare their own page number with it to
     * drop answers that a newer load has replaced.
     */
    public int page = 1;
    public static final int DEFAULT_OFFSET = 0;
    /**
     * One page holds 100 orders; a page with fewer means there is nothing after it.
     */
    public final int pageSize = 100;
    /**
     * Set when a page comes back short or a later page comes back empty, and reset only by
     * loadOrders(1); onLoadMore asks for nothing while it is set.
     */
    public boolean reachedEnd;
    /**
     * Both call fields keep only the latest request, so onStop() can cancel at most one of each kind.
     */
    public Call<OpenOrdersResponse> ordersCall;
    public Call<ResponseStatus> statusCall;
    // Ignores switch changes until the store state has been loaded from the server
    public boolean switchListening;
    public SwitchMaterial swOpenStore;
    public RelativeLayout rlStoreOpen;
    public RelativeLayout rlStoreClosed;
    public RelativeLayout rlWarningNotification;
    public RelativeLayout rlWarningBattery;
    /**
     * Maps a view id to the view found for it in the current view hierarchy; cleared in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;

    /**
     * Hides the empty-list text and the spinner and shows the list. Each view is checked because
     * the cached lookup returns null when the fragment has no view.
     */
    public static final void showOrders(OrdersInProgressFragment fragment) {
        if (((TextView) fragment._$_findCachedViewById(R.id.tv_no_orders_in_progress)) != null) {
            TextView textView = (TextView) fragment._$_findCachedViewById(R.id.tv_no_orders_in_progress);
            textView.setVisibility(8);
        }
        if (((ProgressBar) fragment._$_findCachedViewById(R.id.pb_orders_in_progress)) != null) {
            ProgressBar progressBar = (ProgressBar) fragment._$_findCachedViewById(R.id.pb_orders_in_progress);
            progressBar.setVisibility(8);
        }
        if (((RecyclerView) fragment._$_findCachedViewById(R.id.rv_orders_in_progress)) != null) {
            RecyclerView recyclerView = (RecyclerView) fragment._$_findCachedViewById(R.id.rv_orders_in_progress);
            recyclerView.setVisibility(0);
        }
    }

    /**
     * Both banner fields are set in onViewCreated; called before that, this throws a
     * NullPointerException.
     */
    public static final void showStoreClosed(OrdersInProgressFragment fragment) {
        RelativeLayout closedLayout = fragment.rlStoreClosed;
        closedLayout.setVisibility(0);
        RelativeLayout openLayout = fragment.rlStoreOpen;
        openLayout.setVisibility(8);
    }

    public static final void showStoreOpen(OrdersInProgressFragment fragment) {
        RelativeLayout openLayout = fragment.rlStoreOpen;
        openLayout.setVisibility(0);
        RelativeLayout closedLayout = fragment.rlStoreClosed;
        closedLayout.setVisibility(8);
    }

    public static final SwitchMaterial getSwOpenStore(OrdersInProgressFragment fragment) {
        return fragment.swOpenStore;
    }

    /**
     * On a miss the view is looked up in getView() and stored, boxed by id. With no root view it
     * returns null and stores nothing, so a later call can still find the view.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache keeps views of the destroyed hierarchy from being handed out once a
        // new view is created.
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onResume() {
        // Shows only the spinner before reloading page 1; the load's callback swaps it back for
        // the list or the empty text.
        super.onResume();
        if (((TextView) _$_findCachedViewById(R.id.tv_no_orders_in_progress)) != null) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_no_orders_in_progress);
            textView.setVisibility(8);
        }
        if (((RecyclerView) _$_findCachedViewById(R.id.rv_orders_in_progress)) != null) {
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_orders_in_progress);
            recyclerView.setVisibility(8);
        }
        if (((ProgressBar) _$_findCachedViewById(R.id.pb_orders_in_progress)) != null) {
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pb_orders_in_progress);
            progressBar.setVisibility(0);
        }
        loadOrders(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering first means no event can start a new load after the pending calls are
        // cancelled.
        EventBus.getDefault().unregister(this);
        Call<OpenOrdersResponse> pendingOrdersCall = this.ordersCall;
        if (pendingOrdersCall != null) {
            pendingOrdersCall.cancel();
        }
        Call<ResponseStatus> pendingStatusCall = this.statusCall;
        if (pendingStatusCall != null) {
            pendingStatusCall.cancel();
        }
    }

    @Override
    @SuppressLint({"BatteryLife"})
    public void onViewCreated(View view, Bundle bundle) {
        // The view cache works here because the view passed in is already the fragment's view.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_orders_in_progress);
        // Fails fast when getActivity() returns null, before anything is wired.
        Objects.requireNonNull(getActivity());
        // Vertical (1), not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the list itself, not a copy, so later additions and removals show up
        // once notified.
        this.ordersAdapter = new OrderAdapter(this.orders, recyclerView);
        recyclerView.setAdapter(this.ordersAdapter);
        OrderAdapter orderAdapter = this.ordersAdapter;
        OrderAdapter.OrderListener orderListener = new OrderAdapter.OrderListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 1 returns 100 orders, reaching the end adds a null at index
                // 100 and asks for page 2.
                if (!reachedEnd) {
                    // Placeholder row shown while the next page loads
                    orders.add(null);
                    OrderAdapter recyclerAdapter = ordersAdapter;
                    recyclerAdapter.notifyItemInserted(orders.size() - 1);
                    page++;
                    loadOrders(page);
                }
            }

            @Override
            public void onOrderAction(int position) {
                Order order = orders.get(position);
                if (order != null) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("list_orders_status", "in_progress");
                    intent.putExtra("finish_when_closing", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onOrderClick(int position) {
                Order order = orders.get(position);
                if (order != null) {
                    String status = order.getStatus();
                    if (Objects.equals(status, "Open") || Objects.equals(status, "Waiting") || Objects.equals(status, "Accepted") || Objects.equals(status, "Dispatched")) {
                        String newStatus = "";
                        if (Objects.equals(status, "Dispatched")) {
                            newStatus = "Delivered";
                            OrdersInProgressFragment fragment = OrdersInProgressFragment.this;
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                            // The dialog cannot be cancelled, so one of the buttons must be
                            // chosen. The Delivered request belongs to ChangeOrderStatusListener,
                            // not to the code below.
                            builder.setMessage("Deseja finalizar o pedido?").setCancelable(false)
                                    .setPositiveButton("Sim", new ChangeOrderStatusListener(fragment, order, "Delivered"))
                                    .setNegativeButton("N\u00e3o", DismissClickListener.INSTANCE);
                            AlertDialog finishDialog = builder.create();
                            finishDialog.setTitle("Finalizar Pedido");
                            finishDialog.show();
                        } else {
                            if (Objects.equals(status, "Open") || Objects.equals(status, "Waiting")) {
                                newStatus = "Accepted";
                            } else if (Objects.equals(status, "Accepted")) {
                                newStatus = "Dispatched";
                            }
                            // A Waiting order opens the details screen instead; the Accepted value
                            // computed above is not sent.
                            if (Objects.equals(status, "Waiting")) {
                                Intent intent2 = new Intent(getActivity(), OrderDetailsActivity.class);
                                intent2.putExtra("order", order);
                                intent2.putExtra("finish_when_closing", true);
                                startActivity(intent2);
                                return;
                            }
                            final String nextStatus = newStatus;
                            // Shown before the request and dismissed by its callback on both
                            // success and failure.
                            ProgressDialog dialog = AndroidDialogsKt.indeterminateProgressDialog(Objects.requireNonNull(getActivity()), "Por favor, aguarde...", "Alterando status", null);
                            Activity activity2 = getActivity();
                            Context applicationContext = activity2.getApplicationContext();
                            // User data is read from stored preferences each time, so a change to
                            // the stored login applies to the next request.
                            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
                            int userId = sharedPreferences.getInt("user_id", 0);
                            String email = o.b.a.a.a.w(sharedPreferences, "email", "", sharedPreferences);
                            String displayName = sharedPreferences.getString("display_name", "");
                            String storedApiKey = o.b.a.a.a.w(sharedPreferences, "api_key", "", sharedPreferences);
                            int companyId = sharedPreferences.getInt("company_id", 0);
                            String companyName = o.b.a.a.a.w(sharedPreferences, "company_name", "", sharedPreferences);
                            String logoUrl = sharedPreferences.getString("logo_url", "");
                            User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
                            // A new ApiService, with Gson for JSON, is built for every request
                            // from the user and company name.
                            w.b0.b retrofitBuilder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
                            GsonConverterFactory converterFactory = GsonConverterFactory.create();
                            ApiService apiService = (ApiService) o.b.a.a.a.u(retrofitBuilder.c, converterFactory, retrofitBuilder, "builder.build()", ApiService.class);
                            int id = user.getId();
                            String apiKey = user.getApiKey();
                            // Kept in statusCall so onStop() can cancel it. A second tap replaces the
                            // reference, leaving only the newest request cancellable.
                            statusCall = apiService.changeOrderStatus(id, apiKey, order.getId(), nextStatus);
                            Call<ResponseStatus> call = statusCall;
                            call.enqueue(new Callback<ResponseStatus>() {
                                @Override
                                public void onFailure(Call<ResponseStatus> call, Throwable t2) {
                                    // After a rotation the fragment has left its activity and the
                                    // dialog went with it, so there is nothing left to update.
                                    if (!isAdded()) return;
                                    dialog.dismiss();
                                    Activity toastActivity = Objects.requireNonNull(getActivity());
                                    Toast toast = Toast.makeText(toastActivity, "Falha ao comunicar com o servidor.", 0);
                                    toast.show();
                                }

                                @Override
                                public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                                    if (!isAdded()) return;
                                    // Retrofit gives a null body for an HTTP error status, shown as
                                    // a failed request.
                                    if (response.body() == null) {
                                        onFailure(call, new HttpException(response));
                                        return;
                                    }
                                    dialog.dismiss();
                                    ResponseStatus responseStatus = response.body();
                                    Toast toast;
                                    // The StatusEvent also reaches this fragment's onStatusEvent
                                    // while it is registered, which reloads page 1 so the order
                                    // shows its new status.
                                    if (Objects.equals(responseStatus.getStatus(), "success")) {
                                        EventBus.getDefault().post(new StatusEvent(nextStatus));
                                        Activity toastActivity = Objects.requireNonNull(getActivity());
                                        toast = Toast.makeText(toastActivity, "Status do pedido alterado.", 0);
                                    } else {
                                        Activity toastActivity = Objects.requireNonNull(getActivity());
                                        // A rejection shows the server's message in a long toast
                                        // (1); success uses a short one (0).
                                        toast = Toast.makeText(toastActivity, "Erro ao alterar status do pedido: " + responseStatus.getMessage(), 1);
                                    }
                                    toast.show();
                                }
                            });
                        }
                    }
                }
            }
        };
        // Set after construction; the adapter calls load-more, click and action through this
        // field.
        orderAdapter.listener = orderListener;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_orders_in_progress);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pb_orders_in_progress);
                progressBar.setVisibility(8);
                loadOrders(1);
            }
        });
        swipeRefreshLayout.setEnabled(true);
        // Both banner fields must be set before updateNotificationWarning and
        // updateBatteryWarning, which use them without a null check.
        View findViewById = view.findViewById(R.id.rl_warning_battery);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById;
        this.rlWarningBattery = relativeLayout;
        // Action 0 is the battery banner and action 1 the notification banner in
        // WarningClickListener.
        relativeLayout.setOnClickListener(new WarningClickListener(0, this));
        View findViewById2 = view.findViewById(R.id.rl_warning_notification);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById2;
        this.rlWarningNotification = relativeLayout2;
        relativeLayout2.setOnClickListener(new WarningClickListener(1, this));
        updateNotificationWarning();
        updateBatteryWarning();
        View findViewById3 = view.findViewById(R.id.sw_open_store);
        this.swOpenStore = (SwitchMaterial) findViewById3;
        // The switch first shows the last saved state, true if none was saved, until the server's
        // answer replaces it.
        boolean storeOpen = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_open_store", true);
        SwitchCompat swOpenStore = this.swOpenStore;
        swOpenStore.setChecked(storeOpen);
        View findViewById4 = view.findViewById(R.id.rl_close_store);
        this.rlStoreClosed = (RelativeLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.rl_store_open);
        this.rlStoreOpen = (RelativeLayout) findViewById5;
        SwitchCompat switchButton = this.swOpenStore;
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OrdersInProgressFragment fragment = OrdersInProgressFragment.this;
                if (fragment.switchListening) {
                    // Reads the switch's current state, which here equals isChecked.
                    boolean isChecked2 = getSwOpenStore(fragment).isChecked();
                    if (new ConnectivityChecker(fragment.getActivity()).isConnected()) {
                        Activity _activity = fragment.getActivity();
                        Context applicationContext = _activity.getApplicationContext();
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
                        int userId = sharedPreferences.getInt("user_id", 0);
                        String email = o.b.a.a.a.w(sharedPreferences, "email", "", sharedPreferences);
                        String displayName = sharedPreferences.getString("display_name", "");
                        String storedApiKey = o.b.a.a.a.w(sharedPreferences, "api_key", "", sharedPreferences);
                        int companyId = sharedPreferences.getInt("company_id", 0);
                        String companyName = o.b.a.a.a.w(sharedPreferences, "company_name", "", sharedPreferences);
                        String logoUrl = sharedPreferences.getString("logo_url", "");
                        User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
                        w.b0.b retrofit = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
                        GsonConverterFactory converterFactory = GsonConverterFactory.create();
                        ApiService apiService = (ApiService) o.b.a.a.a.u(retrofit.c, converterFactory, retrofit, "builder.build()", ApiService.class);
                        // Checked asks the server to open the store and unchecked to close it;
                        // StoreOpenCallback or StoreCloseCallback gets the progress dialog to
                        // handle the answer.
                        if (isChecked2) {
                            ProgressDialog dialog = AndroidDialogsKt.indeterminateProgressDialog(Objects.requireNonNull(fragment.getActivity()), "Por favor, aguarde...", "Abrindo estabelecimento", null);
                            int id = user.getId();
                            String apiKey = user.getApiKey();
                            apiService.openStore(id, apiKey).enqueue(new StoreOpenCallback(fragment, dialog));
                        } else if (new ConnectivityChecker(fragment.getActivity()).isConnected()) {
                            Activity _activity3 = fragment.getActivity();
                            Context applicationContext2 = _activity3.getApplicationContext();
                            SharedPreferences sharedPreferences2 = applicationContext2.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
                            int userId2 = sharedPreferences2.getInt("user_id", 0);
                            String email2 = o.b.a.a.a.w(sharedPreferences2, "email", "", sharedPreferences2);
                            String displayName2 = sharedPreferences2.getString("display_name", "");
                            String storedApiKey2 = o.b.a.a.a.w(sharedPreferences2, "api_key", "", sharedPreferences2);
                            int companyId2 = sharedPreferences2.getInt("company_id", 0);
                            String companyName2 = o.b.a.a.a.w(sharedPreferences2, "company_name", "", sharedPreferences2);
                            String logoUrl2 = sharedPreferences2.getString("logo_url", "");
                            User user2 = new User(userId2, email2, displayName2, storedApiKey2, companyId2, logoUrl2);
                            w.b0.b retrofit2 = o.b.a.a.a.p(user2, companyName2, ApiService.BASE_URL);
                            GsonConverterFactory converterFactory2 = GsonConverterFactory.create();
                            ApiService apiService2 = (ApiService) o.b.a.a.a.u(retrofit2.c, converterFactory2, retrofit2, "builder.build()", ApiService.class);
                            ProgressDialog dialog2 = AndroidDialogsKt.indeterminateProgressDialog(Objects.requireNonNull(fragment.getActivity()), "Por favor, aguarde...", "Fechando estabelecimento", null);
                            int id2 = user2.getId();
                            String apiKey2 = user2.getApiKey();
                            apiService2.closeStore(id2, apiKey2).enqueue(new StoreCloseCallback(fragment, dialog2));
                        }
                    }
                }
            }
        });
        // Called with false so the first load gives no toast or dialog; its successful answer is
        // what enables the switch listener.
        fetchStoreSettings(false);
    }

    /**
     * Does nothing when getContext() returns null or there is no connected network. Only the open flag from
     * the requested keys is used by StoreSettingsCallback. When z is true, that callback also
     * shows a toast if the store is open and a dialog if it is closed.
     */
    public final void fetchStoreSettings(boolean z) {
        Context context = getContext();
        if (context != null) {
            // A missing or disconnected network sends nothing, so switchListening stays false and
            // the switch is not acted on.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getContext().getSystemService("connectivity")).getActiveNetworkInfo();
            if ((activeNetworkInfo != null) && activeNetworkInfo.isConnected()) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
                int userId = sharedPreferences.getInt("user_id", 0);
                String email = o.b.a.a.a.w(sharedPreferences, "email", "", sharedPreferences);
                String displayName = sharedPreferences.getString("display_name", "");
                String storedApiKey = o.b.a.a.a.w(sharedPreferences, "api_key", "", sharedPreferences);
                int companyId = sharedPreferences.getInt("company_id", 0);
                String companyName = o.b.a.a.a.w(sharedPreferences, "company_name", "", sharedPreferences);
                String logoUrl = sharedPreferences.getString("logo_url", "");
                User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
                w.b0.b retrofitBuilder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
                GsonConverterFactory converterFactory = GsonConverterFactory.create();
                ApiService apiService = (ApiService) o.b.a.a.a.u(retrofitBuilder.c, converterFactory, retrofitBuilder, "builder.build()", ApiService.class);
                int id = user.getId();
                String apiKey = user.getApiKey();
                // The open flag is read from the answer as described above.
                apiService.getSettings(id, apiKey, user.getCompanyId(), "contact:phone_number,contact:cell_phone_number,store:is_open,order:minimum_value,delivery:free_shipping_general,delivery:time,delivery:free_shipping_from,payment:methods").enqueue(new StoreSettingsCallback(context, this, z));
            }
        }
    }

    /**
     * Every call replaces page and ordersCall, so only the newest load updates the list. Page 1
     * also clears reachedEnd so paging can start over.
     */
    public final void loadOrders(int pageNumber) {
        this.page = pageNumber;
        if (pageNumber == 1) {
            this.reachedEnd = false;
        }
        // Looked up now and captured by the callback below.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_orders_in_progress);
        Activity activity = getActivity();
        Context applicationContext = activity.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
        int userId = sharedPreferences.getInt("user_id", 0);
        String email = o.b.a.a.a.w(sharedPreferences, "email", "", sharedPreferences);
        String displayName = sharedPreferences.getString("display_name", "");
        String storedApiKey = o.b.a.a.a.w(sharedPreferences, "api_key", "", sharedPreferences);
        int companyId = sharedPreferences.getInt("company_id", 0);
        String companyName = o.b.a.a.a.w(sharedPreferences, "company_name", "", sharedPreferences);
        String logoUrl = sharedPreferences.getString("logo_url", "");
        User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
        w.b0.b retrofitBuilder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        ApiService apiService = (ApiService) o.b.a.a.a.u(retrofitBuilder.c, converterFactory, retrofitBuilder, "builder.build()", ApiService.class);
        int id = user.getId();
        String apiKey = user.getApiKey();
        // Passes null for the third parameter and asks for pageSize orders on the given page.
        Call<OpenOrdersResponse> openOrders = apiService.getOpenOrders(id, apiKey, null, pageNumber, this.pageSize);
        // Stored so onStop() can cancel it. A newer load replaces the reference.
        this.ordersCall = openOrders;
        openOrders.enqueue(new Callback<OpenOrdersResponse>() {
            @Override
            public void onFailure(Call<OpenOrdersResponse> call, Throwable t2) {
                // No toast once the fragment has left its activity.
                if (getActivity() != null) {
                    Activity activity = getActivity();
                    Toast toast = Toast.makeText(activity, "Falha ao comunicar com o servidor.", 0);
                    toast.show();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A later page that failed takes back its placeholder. isLoading stays set, so paging
                // goes on after the next page-1 load (a refresh) instead of asking again at once.
                if (pageNumber > 1 && pageNumber == page) {
                    orders.remove(orders.size() - 1);
                    ordersAdapter.notifyItemRemoved(orders.size());
                    // Example: if page 3 fails, its placeholder is removed and page goes back to
                    // 2, so the next load-more asks for page 3 again.
                    page = pageNumber - 1;
                }
                // A failed load still shows the list as it was instead of leaving the spinner up.
                showOrders(OrdersInProgressFragment.this);
            }

            @Override
            public void onResponse(Call<OpenOrdersResponse> call, Response<OpenOrdersResponse> response) {
                // The answer to a load that a newer one (a refresh) has replaced is dropped; the
                // newer one rebuilds the list, placeholder included.
                if (pageNumber != page) return;
                // Retrofit gives a null body for an HTTP error status, shown as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                OpenOrdersResponse body = response.body();
                ArrayList<Order> fetchedOrders = body.getOrders();
                // Example: a page of 100 may have more after it, while a page of 37 is the last,
                // so reachedEnd is set.
                if (!fetchedOrders.isEmpty()) {
                    if (fetchedOrders.size() < pageSize) {
                        reachedEnd = true;
                    }
                    // Page 1 replaces the whole list, which also drops any placeholder left from
                    // an earlier load-more.
                    if (pageNumber == 1) {
                        orders.clear();
                        orders.addAll(fetchedOrders);
                        OrderAdapter recyclerAdapter = ordersAdapter;
                        recyclerAdapter.notifyDataSetChanged();
                    } else {
                        // Drop the loading placeholder before appending the new page
                        orders.remove(orders.size() - 1);
                        OrderAdapter recyclerAdapter2 = ordersAdapter;
                        recyclerAdapter2.notifyItemRemoved(orders.size());
                        // Each new order is inserted and notified one by one at the end of the
                        // list.
                        for (Order order : fetchedOrders) {
                            orders.add(order);
                            OrderAdapter loopAdapter = ordersAdapter;
                            loopAdapter.notifyItemInserted(orders.size() - 1);
                        }
                    }
                    OrderAdapter orderAdapter = ordersAdapter;
                    // Lets the adapter ask for another page.
                    orderAdapter.isLoading = false;
                    showOrders(OrdersInProgressFragment.this);
                } else if (pageNumber == 1) {
                    if (((ProgressBar) _$_findCachedViewById(R.id.pb_orders_in_progress)) != null) {
                        ProgressBar progressBar2 = (ProgressBar) _$_findCachedViewById(R.id.pb_orders_in_progress);
                        progressBar2.setVisibility(8);
                    }
                    if (((RecyclerView) _$_findCachedViewById(R.id.rv_orders_in_progress)) != null) {
                        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rv_orders_in_progress);
                        recyclerView2.setVisibility(8);
                    }
                    if (((TextView) _$_findCachedViewById(R.id.tv_no_orders_in_progress)) != null) {
                        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_no_orders_in_progress);
                        textView2.setVisibility(0);
                    }
                } else {
                    // An empty later page follows a full last page. Example: with exactly 200
                    // orders, page 3 comes back empty, so paging stops and its placeholder is
                    // removed.
                    reachedEnd = true;
                    orders.remove(orders.size() - 1);
                    OrderAdapter recyclerAdapter3 = ordersAdapter;
                    recyclerAdapter3.notifyItemRemoved(orders.size());
                }
                // Turns off the swipe indicator whether the load came from a swipe or not.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        loadOrders(1);
    }

    /**
     * On API 23 and above, the banner is shown unless the app is exempt from battery
     * optimizations. Below API 23, or when getContext() returns null, the banner keeps its current
     * visibility.
     */
    public final void updateBatteryWarning() {
        RelativeLayout relativeLayout;
        int i;
        if (Build.VERSION.SDK_INT >= 23) {
            Context ctx = getContext();
            if (ctx != null) {
                Object systemService = ctx.getSystemService("power");
                // Any other type is treated as missing, so the banner keeps its visibility.
                if (!(systemService instanceof PowerManager)) {
                    systemService = null;
                }
                PowerManager powerManager = (PowerManager) systemService;
                if (powerManager != null) {
                    // The banner is shown while the app is not exempt and hidden (8) once it is.
                    if (!powerManager.isIgnoringBatteryOptimizations(ctx.getPackageName())) {
                        relativeLayout = this.rlWarningBattery;
                        i = 0;
                    } else {
                        relativeLayout = this.rlWarningBattery;
                        i = 8;
                    }
                    relativeLayout.setVisibility(i);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateBatteryWarning();
        updateNotificationWarning();
    }

    public final void updateNotificationWarning() {
        // Default true: the banner shows until WarningClickListener saves false.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("SHOW_WARNING_NOTIFICATION", true)) {
            RelativeLayout relativeLayout2 = this.rlWarningNotification;
            relativeLayout2.setVisibility(0);
        } else {
            RelativeLayout relativeLayout3 = this.rlWarningNotification;
            relativeLayout3.setVisibility(8);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders_in_progress, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStatusEvent(StatusEvent statusEvent) {
        loadOrders(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void showDialogNewOrder(NewOrderNotificationEvent newOrderNotificationEvent) {
        loadOrders(1);
    }
}
