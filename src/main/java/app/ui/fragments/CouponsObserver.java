/*
 * Replaces the fragment's coupons with each list the view model publishes, then tells the
 * RecyclerView adapter to redraw every row.
 */
package app.ui.fragments;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Coupon;

import java.util.List;

public final class CouponsObserver<T> implements Observer<List<? extends Coupon>> {
    public final CouponsFragment fragment;

    public CouponsObserver(CouponsFragment couponsFragment) {
        this.fragment = couponsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(List<? extends Coupon> list) {
        List<? extends Coupon> newCoupons = list;
        // Cleared and refilled rather than reassigned, because the adapter holds this same list
        // object.
        this.fragment.coupons.clear();
        List<Coupon> coupons = this.fragment.coupons;
        coupons.addAll(newCoupons);
        RecyclerView recyclerView = (RecyclerView) this.fragment.findCachedViewById(R.id.coupons_rv);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
