/*
 * Handles events from the orders list adapter for an OrdersFragment. An action on an order opens
 * its details screen. Reaching the end of the list appends a null row and loads the next page
 * through the fragment's page counter.
 */
package app.ui.fragments;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderAdapter;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.models.Order;

public final class OrderListListener implements OrderAdapter.OrderListener {
    public final OrdersFragment fragment;

    public OrderListListener(OrdersFragment ordersFragment) {
        this.fragment = ordersFragment;
    }

    @Override // app.adapter.OrderAdapter.OrderListener
    public void onOrderAction(int i) {
        Order order = this.fragment.orders.get(i);
        // Null entries are the loading rows added by onLoadMore, so actions on them are ignored.
        if (order != null) {
            Intent intent = new Intent(this.fragment.getActivity(), OrderDetailsActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("list_orders_status", this.fragment.getStatus());
            intent.putExtra("finish_when_closing", true);
            this.fragment.startActivity(intent);
        }
    }

    @Override // app.adapter.OrderAdapter.OrderListener
    public void onOrderClick(int i) {
    }

    // Adds a loading placeholder and requests the next page
    @Override // app.adapter.OrderAdapter.OrderListener
    public void onLoadMore() {
        // Once hasReachedEnd is set, later end-of-list events add no row and make no request.
        if (!this.fragment.hasReachedEnd) {
            this.fragment.orders.add(null);
            RecyclerView.Adapter adapter = this.fragment.adapter;
            if (adapter != null) {
                adapter.notifyItemInserted(this.fragment.orders.size() - 1);
            }
            OrdersFragment ordersFragment = this.fragment;
            // The counter is advanced before loading, so if page 2 was the last loaded, this call
            // loads page 3.
            int nextPage = ordersFragment.page + 1;
            ordersFragment.page = nextPage;
            ordersFragment.loadOrders(nextPage);
        }
    }
}
