package app.adapter;

import android.view.View;

import r.q.b.l;

public final class CouponClickListener implements View.OnClickListener {
    public final CouponsAdapter.CouponViewHolder holder;
    public final l<Integer, r.l> listener;

    public CouponClickListener(CouponsAdapter.CouponViewHolder holder,
                               l<Integer, r.l> listener) {
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * holder.e() is read when the click happens, so the value reflects the holder at that moment.
     */
    @Override
    public final void onClick(View view) {
        listener.f(holder.getAdapterPosition());
    }
}
