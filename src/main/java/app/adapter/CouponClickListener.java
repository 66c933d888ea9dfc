package app.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CouponClickListener implements View.OnClickListener {
    public final CouponsAdapter.CouponViewHolder holder;
    public final Function1<Integer, Unit> listener;

    public CouponClickListener(CouponsAdapter.CouponViewHolder holder,
                               Function1<Integer, Unit> listener) {
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * The adapter position is read when the click happens, so it reflects the holder at that moment.
     */
    @Override
    public final void onClick(View view) {
        listener.invoke(holder.getAdapterPosition());
    }
}
