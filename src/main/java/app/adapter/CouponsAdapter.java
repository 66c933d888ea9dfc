/*
 * Binds a list of Coupon to rows showing the code, quantity, usage, total discount granted as
 * currency, and a two-line discount label chosen by the coupon type's ordinal. Each bind attaches
 * a CouponClickListener that calls the listener given at construction with the row's position at
 * click time. The list is kept by reference, so getItemCount follows its current size.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Coupon;

import java.util.List;

import app.util.AppUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CouponsAdapter extends RecyclerView.Adapter {
    public final Function1<Integer, Unit> listener;
    public final List<Coupon> coupons;

    public CouponsAdapter(List<Coupon> coupons, Function1<? super Integer, Unit> listener) {
        super();
        this.coupons = coupons;
        // The unchecked cast only narrows the generic type, because a function that accepts any
        // supertype of Integer can be called with an Integer.
        this.listener = (Function1<Integer, Unit>) listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_coupon, viewGroup, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String textToDiscount;
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        Coupon coupon = coupons.get(position);

        TextView code = couponViewHolder.itemView.findViewById(R.id.coupon_txt_coupon);
        code.setText(coupon.getCoupon());
        TextView quantity = couponViewHolder.itemView.findViewById(R.id.coupon_txt_quantity);
        quantity.setText(String.valueOf(coupon.getQuantity()));
        TextView usage = couponViewHolder.itemView.findViewById(R.id.coupon_txt_usage);
        usage.setText(String.valueOf(coupon.getUsage()));
        TextView total = couponViewHolder.itemView.findViewById(R.id.coupon_txt_total);
        total.setText(AppUtils.formatCurrency(coupon.getDiscountGranted(), true));
        TextView discount = couponViewHolder.itemView.findViewById(R.id.coupon_txt_discount);
        // Discount label depends on the position of the coupon type in its enum
        switch (coupon.getType().ordinal()) {
            // Ordinal 1 is a percentage: value 10 gives "10%" above "OFF".
            case 1:
                StringBuilder sb4 = new StringBuilder();
                sb4.append(coupon.getValue());
                sb4.append("%\n" +
                        "OFF");
                textToDiscount = sb4.toString();
                break;
            // Ordinal 0 is a fixed amount prefixed with R$: value 5 gives "R$ 5" above "OFF".
            case 0:
                StringBuilder sb3 = new StringBuilder();
                sb3.append("R$ ");
                sb3.append(coupon.getValue());
                sb3.append("\n" +
                        "OFF");
                textToDiscount = sb3.toString();
                break;
            // Ordinal 2 ignores the value and shows a fixed two-line label.
            case 2:
                textToDiscount = "FRETE\n" +
                        "GRÁTIS";
                break;
            // Any other ordinal throws, so a new enum constant needs its own case before coupons
            // of that type are bound.
            default:
                throw new NoWhenBranchMatchedException();
        }
        discount.setText(textToDiscount);
        // A new listener is set on every bind, replacing the one left on a recycled row.
        couponViewHolder.itemView.setOnClickListener(new CouponClickListener(couponViewHolder, listener));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public static final class CouponViewHolder extends RecyclerView.ViewHolder {
        public CouponViewHolder(View itemView) {
            super(itemView);
        }
    }
}
