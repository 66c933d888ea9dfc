/*
 * Reacts to chips on the add-coupon screen by toggling form fields. Kinds 0 to 2 pick which
 * discount input is shown, and kinds 3 and 4 hide or show the product chip group. Any other kind
 * throws a NullPointerException.
 */
package br.com.solbelio.lojista.activities;

import android.view.View;

import br.com.solbelio.lojista.R;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import app.util.AppUtils;

public final class CouponChipClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public CouponChipClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onClick(View it) {
    switch (kind) {
        // Shows the discount value field and hides the percentage field. Each of the first three
        // kinds sets both discount layouts, so switching chips never leaves both visible.
        case 0:
        AddCouponActivity activity = (AddCouponActivity) target;
        TextInputLayout ll = (TextInputLayout)activity.findViewCached(R.id.add_coupon_input_layout_discount_value);
        AppUtils.showView(ll);
        ll = (TextInputLayout)activity.findViewCached(R.id.add_coupon_input_layout_discount_percentage);
        AppUtils.hideView(ll);
        break;
        case 1:
        activity = (AddCouponActivity) target;
        ll = (TextInputLayout)activity.findViewCached(R.id.add_coupon_input_layout_discount_value);
        AppUtils.hideView(ll);
        ll = (TextInputLayout)activity.findViewCached(R.id.add_coupon_input_layout_discount_percentage);
        AppUtils.showView(ll);
        break;
        // Neither discount field is shown, so no discount amount can be entered for this choice.
        case 2:
        activity = (AddCouponActivity) target;
        ll = (TextInputLayout)activity.findViewCached(R.id.add_coupon_input_layout_discount_value);
        AppUtils.hideView(ll);
        ll = (TextInputLayout)activity.findViewCached(R.id.add_coupon_input_layout_discount_percentage);
        AppUtils.hideView(ll);
        break;
        // Hides the product chips, and kind 4 shows them again; neither kind touches the discount
        // fields.
        case 3:
        activity = (AddCouponActivity) target;
        ChipGroup chipGroup = (ChipGroup)activity.findViewCached(R.id.add_coupon_chip_group_products);
        AppUtils.hideView(chipGroup);
        break;
        case 4:
        activity = (AddCouponActivity) target;
        chipGroup = (ChipGroup)activity.findViewCached(R.id.add_coupon_chip_group_products);
        AppUtils.showView(chipGroup);
        break;
        
      default:
        throw null;
    }
  }
}
