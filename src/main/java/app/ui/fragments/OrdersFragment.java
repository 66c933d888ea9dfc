/*
 * Fetches the signed-in user's orders from the API one page of fifteen at a time, filtered by the
 * status and coupon stored in the fragment arguments, and switches between loading, list,
 * empty-state and error views. onResume drives it: with a connected network it shows the loading
 * view and requests page 1, while offline it may replace the screen with a
 * NoInternetConnectionFragment. loadOrders rebuilds the user and API client from shared
 * preferences on every call and keeps the pending Call so onStop can cancel it. Its callback
 * either replaces or extends the orders list and notifies the adapter created in onViewCreated.
 * All view lookups go through a per-id cache that onDestroyView empties.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OrderAdapter;
import app.api.ApiService;
import app.util.AppUtils;
import app.util.Outlines;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Order;
import br.com.solbelio.lojista.models.OrdersResponse;
import br.com.solbelio.lojista.models.Screen;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A fragment that will show a list of orders.
 *
 * <p>Use the [OrdersFragment.newInstance] factory
 * method to create new instances of this fragment.
 */
public final class OrdersFragment extends Fragment {

    public static final int FIRST_PAGE_INDEX = 0;
    /**
     * Maps a view id to the View found for it; created on first lookup and emptied in
     * onDestroyView so views of a destroyed hierarchy are not handed out again.
     */
    public HashMap _$_findViewCache;
    public OrderAdapter adapter;
    /**
     * Most recent orders request; each loadOrders call overwrites it, so onStop only cancels the
     * latest one.
     */
    public Call<OrdersResponse> call;
    /**
     * Orders shown in the list: a page-1 response replaces its contents, while later pages remove
     * the last entry and then append.
     */
    public ArrayList<Order> orders = new ArrayList<>();

    /**
     * The pageSize for the paginated data.
     */
    public final int pageSize = 15;
    /**
     * Set when a non-empty page holds fewer than pageSize orders or a later page comes back empty;
     * only a request for page 1 clears it.
     */
    public boolean hasReachedEnd;
    /**
     * Last page number passed to loadOrders, counted from 1.
     */
    public int page = 1;

    /**
     * Each delegate runs its ArgumentReader once, on the first getStatus or getCoupon call, and
     * keeps that string afterwards, so changing the arguments later has no effect.
     */
    public final Lazy statusDelegate = LazyKt.lazy(new ArgumentReader(1, this));
    public final Lazy couponDelegate = LazyKt.lazy(new ArgumentReader(0, this));

    public OrdersFragment() {
    }

    /**
     * Loads orders.
     *
     * @param[page] The page number for pagination as a [1-based `Int`](kotlin.Int).
     */
    public final void loadOrders(final int page) {
        this.page = page;
        // Starting over from page 1, as on resume, re-enables paging that an earlier short or
        // empty page stopped.
        if (page == 1) {
            this.hasReachedEnd = false;
        }
        // Captured before the request so the callback can stop the refresh spinner; it is null
        // when the fragment has no view at this point.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_orders);
        Context requireContext = requireContext();
        Context applicationContext = requireContext.getApplicationContext();
        // Credentials are read anew from this private preferences file on every load, so values
        // written there take effect on the next request; absent ids default to 0 and the string
        // lookups pass empty defaults.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
        int userId = sharedPreferences.getInt("user_id", 0);
        String email = Outlines.readString(sharedPreferences, "email", "", sharedPreferences);
        String displayName = sharedPreferences.getString("display_name", "");
        String storedApiKey = Outlines.readString(sharedPreferences, "api_key", "", sharedPreferences);
        int companyId = sharedPreferences.getInt("company_id", 0);
        String companyName = Outlines.readString(sharedPreferences, "company_name", "", sharedPreferences);
        String logoUrl = sharedPreferences.getString("logo_url", "");
        User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
        w.b0.b builder = Outlines.newRetrofitBuilder(user, companyName, ApiService.BASE_URL);
        GsonConverterFactory factory = GsonConverterFactory.create();
        ApiService apiService = (ApiService) Outlines.addFactoryAndCreate(builder.c, factory, builder, "builder.build()", ApiService.class);
        int id = user.getId();
        String apiKey = user.getApiKey();
        // The coupon and status filters come from the lazy argument readers and are empty strings
        // when absent; they are sent with the page number and the fixed page size of 15.
        Call<OrdersResponse> ordersCall = apiService.getOrders(id, apiKey, getCoupon(), getStatus(), page, this.pageSize);
        // Kept so onStop can cancel the pending request.
        this.call = ordersCall;
        // Retrofit runs the request in the background and delivers these callbacks on the Android
        // main thread, so the view updates below run on the UI thread.
        ordersCall.enqueue(new Callback<OrdersResponse>() {

            @Override
            public void onResponse(Call<OrdersResponse> requestCall, Response<OrdersResponse> response) {
                // Retrofit gives a null body for an HTTP error status, shown as a failed request.
                if (response.body() == null) {
                    // Reusing onFailure on this same callback gives an HTTP error status the same
                    // error screen as a network failure.
                    onFailure(requestCall, new HttpException(response));
                    return;
                }
                List<Order> newOrders = response.body().getOrders();
                OrdersFragment ordersFragment = OrdersFragment.this;
                if (!newOrders.isEmpty()) {
                    // A short page is the last one: for example 9 orders with pageSize 15 sets
                    // hasReachedEnd, while exactly 15 leaves it false, so the end is then detected
                    // only when a later page comes back empty.
                    if (newOrders.size() < ordersFragment.pageSize) {
                        ordersFragment.hasReachedEnd = true;
                    }
                    if (page == 1) {
                        // A first page replaces everything, so a pull-to-refresh does not
                        // duplicate orders already shown.
                        ordersFragment.orders.clear();
                        ordersFragment.orders.addAll(newOrders);
                        RecyclerView.Adapter ordersAdapter = ordersFragment.adapter;
                        if (ordersAdapter != null) {
                            ordersAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Drop the last entry before appending the next page.
                        ArrayList<Order> list = ordersFragment.orders;
                        // Requires a non-empty list; with 16 entries this removes index 15 and
                        // then notifies removal at index 15, the new size.
                        list.remove(list.size() - 1);
                        RecyclerView.Adapter ordersAdapter = ordersFragment.adapter;
                        if (ordersAdapter != null) {
                            ordersAdapter.notifyItemRemoved(ordersFragment.orders.size());
                        }
                        // New orders are added one at a time, each with its own insert
                        // notification, rather than as one range.
                        for (Order order : newOrders) {
                            ordersFragment.orders.add(order);
                            RecyclerView.Adapter currentAdapter = ordersFragment.adapter;
                            if (currentAdapter != null) {
                                currentAdapter.notifyItemInserted(ordersFragment.orders.size());
                            }
                        }
                    }
                    OrderAdapter orderAdapter = ordersFragment.adapter;
                    if (orderAdapter != null) {
                        // Only this non-empty branch clears the adapter's loading flag; both
                        // empty-page branches leave it as it was.
                        orderAdapter.isLoading = false;
                    }
                    // A non-empty page shows the list alone, hiding the progress bar, empty state
                    // and error screen.
                    ProgressBar progressBar = (ProgressBar) ordersFragment._$_findCachedViewById(R.id.pb_orders);
                    if (progressBar != null) {
                        AppUtils.hide(progressBar);
                    }
                    RecyclerView recyclerView = (RecyclerView) ordersFragment._$_findCachedViewById(R.id.rv_orders);
                    if (recyclerView != null) {
                        AppUtils.show(recyclerView);
                    }
                    Group emptyStateGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_empty_state);
                    if (emptyStateGroup != null) {
                        AppUtils.hide(emptyStateGroup);
                    }
                    View errorScreen = ordersFragment._$_findCachedViewById(R.id.orders_error_screen);
                    if (errorScreen != null) {
                        AppUtils.hide(errorScreen);
                    }
                    // The coupon chip is shown only while the list is filtered by a coupon, and it
                    // carries the coupon text.
                    if (ordersFragment.getCoupon().length() > 0) {
                        Group couponChipGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_coupon_chip);
                        if (couponChipGroup != null) {
                            AppUtils.show(couponChipGroup);
                        }
                        CheckBox couponChip = (Chip) ordersFragment._$_findCachedViewById(R.id.orders_chip_coupon);
                        couponChip.setText(ordersFragment.getCoupon());
                    } else {
                        Group couponChipGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_coupon_chip);
                        if (couponChipGroup != null) {
                            AppUtils.hide(couponChipGroup);
                        }
                    }
                } else if (page == 1) {
                    // An empty first page means no orders match: the empty state replaces the
                    // list, progress bar, error screen and coupon chip.
                    int firstPageIndex = FIRST_PAGE_INDEX;
                    ProgressBar progressBar = (ProgressBar) ordersFragment._$_findCachedViewById(R.id.pb_orders);
                    if (progressBar != null) {
                        AppUtils.hide(progressBar);
                    }
                    RecyclerView recyclerView = (RecyclerView) ordersFragment._$_findCachedViewById(R.id.rv_orders);
                    if (recyclerView != null) {
                        AppUtils.hide(recyclerView);
                    }
                    Group emptyStateGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_empty_state);
                    if (emptyStateGroup != null) {
                        AppUtils.show(emptyStateGroup);
                    }
                    View errorScreen = ordersFragment._$_findCachedViewById(R.id.orders_error_screen);
                    if (errorScreen != null) {
                        AppUtils.hide(errorScreen);
                    }
                    Group couponChipGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_coupon_chip);
                    if (couponChipGroup != null) {
                        AppUtils.hide(couponChipGroup);
                    }
                    // With a coupon filter the subtitle formats the coupon into
                    // orders_empty_state_coupon and offers the see-coupons button; otherwise it
                    // formats the status into orders_empty_state_subtitle and hides that button.
                    if (ordersFragment.getCoupon().length() > 0) {
                        TextView subtitle = (TextView) ordersFragment._$_findCachedViewById(R.id.orders_txt_empty_state_subtitle);
                        Object[] formatArgs = {ordersFragment.getCoupon()};
                        subtitle.setText(ordersFragment.getResources().getString(R.string.orders_empty_state_coupon, formatArgs));
                        MaterialButton seeCouponsButton = (MaterialButton) ordersFragment._$_findCachedViewById(R.id.orders_btn_see_coupons);
                        AppUtils.show(seeCouponsButton);
                    } else {
                        TextView subtitle = (TextView) ordersFragment._$_findCachedViewById(R.id.orders_txt_empty_state_subtitle);
                        Object[] formatArgs = {ordersFragment.getStatus()};
                        subtitle.setText(ordersFragment.getResources().getString(R.string.orders_empty_state_subtitle, formatArgs));
                        MaterialButton seeCouponsButton = (MaterialButton) ordersFragment._$_findCachedViewById(R.id.orders_btn_see_coupons);
                        AppUtils.hide(seeCouponsButton);
                    }
                } else {
                    // An empty later page ends paging and removes the last list entry, as the
                    // append path does, but adds nothing.
                    ordersFragment.hasReachedEnd = true;
                    ArrayList<Order> list = ordersFragment.orders;
                    list.remove(list.size() - 1);
                    RecyclerView.Adapter ordersAdapter = ordersFragment.adapter;
                    if (ordersAdapter != null) {
                        ordersAdapter.notifyItemRemoved(ordersFragment.orders.size());
                    }
                }
                // Every successful response, whatever branch ran, stops the pull-to-refresh
                // spinner if it is spinning.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<OrdersResponse> requestCall, Throwable th) {
                // Retrofit also reports a cancelled call here, so a request cancelled by onStop
                // ends in this error state too.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                OrdersFragment ordersFragment = OrdersFragment.this;
                int firstPageIndex = FIRST_PAGE_INDEX;
                // Any failure leaves only the error screen visible, whose retry button is wired in
                // onViewCreated.
                Group emptyStateGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_empty_state);
                if (emptyStateGroup != null) {
                    AppUtils.hide(emptyStateGroup);
                }
                RecyclerView recyclerView = (RecyclerView) ordersFragment._$_findCachedViewById(R.id.rv_orders);
                if (recyclerView != null) {
                    AppUtils.hide(recyclerView);
                }
                ProgressBar progressBar = (ProgressBar) ordersFragment._$_findCachedViewById(R.id.pb_orders);
                if (progressBar != null) {
                    AppUtils.hide(progressBar);
                }
                View errorScreen = ordersFragment._$_findCachedViewById(R.id.orders_error_screen);
                if (errorScreen != null) {
                    AppUtils.show(errorScreen);
                }
                Group couponChipGroup = (Group) ordersFragment._$_findCachedViewById(R.id.orders_group_coupon_chip);
                if (couponChipGroup != null) {
                    AppUtils.hide(couponChipGroup);
                }
            }
        });
    }

    /**
     * Shows a loading screen.
     */
    public final void showLoading() {
        // Shows only the progress bar, hiding every other state view; onResume calls this before
        // requesting page 1.
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.pb_orders);
        if (progressBar != null) {
            AppUtils.show(progressBar);
        }
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_orders);
        if (recyclerView != null) {
            AppUtils.hide(recyclerView);
        }
        Group emptyStateGroup = (Group) _$_findCachedViewById(R.id.orders_group_empty_state);
        if (emptyStateGroup != null) {
            AppUtils.hide(emptyStateGroup);
        }
        View errorScreen = _$_findCachedViewById(R.id.orders_error_screen);
        if (errorScreen != null) {
            AppUtils.hide(errorScreen);
        }
        Group couponChipGroup = (Group) _$_findCachedViewById(R.id.orders_group_coupon_chip);
        if (couponChipGroup != null) {
            AppUtils.hide(couponChipGroup);
        }
    }

    public final String getCoupon() {
        return (String) this.couponDelegate.getValue();
    }

    public final String getStatus() {
        return (String) this.statusDelegate.getValue();
    }

    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        // A cached null is indistinguishable from a missing entry, so an id the layout lacks is
        // searched again on each call.
        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            // Without a root view, nothing is found and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            // Example: the first lookup of rv_orders searches the root view and stores the result,
            // and later lookups return it without searching until onDestroyView clears the map.
            this._$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing false lets the fragment's container attach the inflated view itself.
        return layoutInflater.inflate(R.layout.fragment_orders, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here matters because a recreated view hierarchy would otherwise
        // receive views from the old one.
        HashMap viewCache = this._$_findViewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up the ConnectivityManager by its service name; with no active network
        // getActiveNetworkInfo returns null, which counts as offline just like a network that is
        // not connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            // Offline, only the Delivered and Canceled lists switch screens; any other status
            // leaves the fragment as it is, without loading.
            if (getStatus().equals("Delivered") || getStatus().equals("Canceled")) {
                Bundle bundle = new Bundle();
                String status = getStatus();
                int hashCode = status.hashCode();
                // The hash code comparison is followed by equals, so only the exact strings
                // Delivered and Canceled set return_screen.
                if (hashCode != -58529607) {
                    if (hashCode == 1761640548 && status.equals("Delivered")) {
                        bundle.putSerializable("return_screen", Screen.DELIVERED_ORDERS_FRAGMENT);
                    }
                } else if (status.equals("Canceled")) {
                    bundle.putSerializable("return_screen", Screen.CANCELED_ORDERS_FRAGMENT);
                }
                NoInternetConnectionFragment noInternetConnectionFragment = new NoInternetConnectionFragment();
                noInternetConnectionFragment.setArguments(bundle);
                FragmentActivity activity = getActivity();
                // Without an activity there is no transaction, and the offline screen is simply
                // not shown.
                FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
                FragmentTransaction transaction = fragmentManager != null ? fragmentManager.beginTransaction() : null;
                if (transaction != null) {
                    transaction.replace(R.id.container_body, noInternetConnectionFragment);
                }
                if (transaction != null) {
                    transaction.commit();
                }
            }
        } else {
            // Online, every resume reloads from page 1, so returning to this screen refreshes the
            // list.
            showLoading();
            loadOrders(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Call<OrdersResponse> ordersCall = this.call;
        if (ordersCall != null) {
            // Stops the latest pending request when the fragment leaves the screen; Retrofit then
            // reports it through onFailure.
            ordersCall.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_orders);
        // Fails when the fragment is not attached to a context.
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built over the orders list and kept in the adapter field, which the load
        // callback notifies.
        recyclerView.setAdapter(this.adapter = new OrderAdapter(this.orders, recyclerView));
        OrderAdapter orderAdapter = this.adapter;
        if (orderAdapter != null) {
            OrderListListener listener = new OrderListListener(this);
            orderAdapter.listener = listener;
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.srl_orders);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new OrdersRefreshListener(this));
        swipeRefreshLayout.setEnabled(true);
        ((MaterialButton) _$_findCachedViewById(R.id.error_screen_btn_retry)).setOnClickListener(new MainNavClickListener(0, this));
        ((MaterialButton) _$_findCachedViewById(R.id.orders_btn_see_coupons)).setOnClickListener(new MainNavClickListener(1, this));
    }

    /**
     * Both values are stored under the keys the argument readers use; a null status or coupon is
     * read back as an empty string, since Bundle.getString returns the default for null values.
     */
    public static final OrdersFragment newInstance(String str, String str2) {
        OrdersFragment ordersFragment = new OrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STATUS", str);
        bundle.putString("EXTRA_COUPON", str2);
        ordersFragment.setArguments(bundle);
        return ordersFragment;
    }
}
