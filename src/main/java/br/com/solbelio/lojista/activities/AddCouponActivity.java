/*
 * Sets up the coupon form by giving each of its five chips its own CouponChipClickListener. Each
 * listener receives this activity and a distinct index, from 0 for the value chip to 4 for the
 * selected-products chip. All views are looked up through the lazy findViewCached map.
 */
package br.com.solbelio.lojista.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.solbelio.lojista.R;

import com.google.android.material.chip.Chip;

import java.util.HashMap;

/**
 * Activity que adiciona novo cupom
 */

public final class AddCouponActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

		@Override
		public void onCreate(Bundle bundler){

			super.onCreate(bundler);
      setContentView(R.layout.activity_add_coupon);

      final Chip chip_value = (Chip) this.findViewCached(R.id.add_coupon_chip_value);
      // Each chip gets a separate listener instance, and only its first argument differs between
      // chips.
      chip_value.setOnClickListener(new CouponChipClickListener(0, this));

			final Chip chip_percentage = (Chip) this.findViewCached(R.id.add_coupon_chip_percentage);
			chip_percentage.setOnClickListener(new CouponChipClickListener(1, this));

			final Chip chip_free_shipping = (Chip) this.findViewCached(R.id.add_coupon_chip_free_shipping);
			chip_free_shipping.setOnClickListener(new CouponChipClickListener(2, this));

			final Chip chip_all_products = (Chip) this.findViewCached(R.id.add_coupon_chip_all_products);
			chip_all_products.setOnClickListener(new CouponChipClickListener(3, this));

			final Chip chip_selected_products = (Chip) this.findViewCached(R.id.add_coupon_chip_selected_produtcs);
			chip_selected_products.setOnClickListener(new CouponChipClickListener(4, this));

		}


    //Cacheamento de views
    public View findViewCached(int paramInt) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Ids are boxed explicitly. A null view is cached, but because the test is on the stored
        // value it is looked up again on the next call.
        View localView = (View)this.viewCache.get(Integer.valueOf(paramInt));
        if (localView == null)
        {
            localView = findViewById(paramInt);
            this.viewCache.put(Integer.valueOf(paramInt), localView);
        }
        return localView;
    }

    public HashMap viewCache;
}
