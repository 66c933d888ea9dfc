/*
 * Handles the coupons screen's buttons: kind 0 opens AddCouponActivity and kind 1 asks the
 * CouponsFragment to fetch its coupons again. Any other kind throws a NullPointerException.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.solbelio.lojista.activities.AddCouponActivity;

public final class AddCouponNavClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public AddCouponNavClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onClick(View it) {
    switch (kind) {
        case 0:
            CouponsFragment ff = (CouponsFragment) target;
            // requireContext throws IllegalStateException if the fragment is no longer attached,
            // so the click must arrive while it is.
            Context context = ff.requireContext();
            
            Intent i = new Intent(context, AddCouponActivity.class);
            ff.requireContext().startActivity(i);
            break;
        case 1:
        ff = (CouponsFragment) target;
        ff.fetchCoupons();
        break;
      default:
        throw null;
    }
  }
}
