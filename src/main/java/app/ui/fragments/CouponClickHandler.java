/*
 * Turns a tap on a coupon row into a move to the orders screen. The Integer position is looked up
 * in the fragment's coupons list, and that coupon's code goes into the arguments of a new
 * OrdersFragment. That fragment then replaces the body container of the hosting MainActivity, and
 * the action bar title is set.
 */
package app.ui.fragments;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CouponClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final CouponsFragment fragment;

    public CouponClickHandler(CouponsFragment couponsFragment) {
        // Arity one matches the single position argument that Function1 takes.
        super(1);
        this.fragment = couponsFragment;
    }

    // Opens the orders list filtered by the clicked coupon
    @Override
    public Unit invoke(Integer obj) {
        int position = obj.intValue();
        // The cast requires the fragment to be hosted by MainActivity, and requireActivity throws
        // if the fragment is detached.
        MainActivity mainActivity = (MainActivity) this.fragment.requireActivity();
        String coupon = this.fragment.coupons.get(position).getCoupon();
        FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
        Fragment ordersFragment = new OrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STATUS", null);
        bundle.putString("EXTRA_COUPON", coupon);
        ordersFragment.setArguments(bundle);
        transaction.replace(R.id.container_body, ordersFragment);
        transaction.commit();
        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Pedidos");
        }
        return Unit.INSTANCE;
    }
}
