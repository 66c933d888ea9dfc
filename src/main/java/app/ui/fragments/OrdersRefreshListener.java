/*
 * Handles a pull-to-refresh on the orders list by hiding the empty-state group and reloading the
 * first page.
 */
package app.ui.fragments;

import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;
import br.com.solbelio.lojista.R;

public final class OrdersRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OrdersFragment fragment;

    public OrdersRefreshListener(OrdersFragment ordersFragment) {
        this.fragment = ordersFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        Group group = (Group) this.fragment._$_findCachedViewById(R.id.orders_group_empty_state);
        AppUtils.hide(group);
        // Always requests page 1, whatever page onLoadMore has reached.
        this.fragment.loadOrders(1);
    }
}
