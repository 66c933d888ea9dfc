/*
 * Swipe-to-refresh handler for the delivery opening hours screen. It hides that screen's separate
 * progress bar and asks the activity to load the opening hours again.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.DeliveryOpeningHoursActivity;
import kotlin.jvm.internal.Intrinsics;

public final class OpeningHoursRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final DeliveryOpeningHoursActivity activity;

   public OpeningHoursRefreshListener(DeliveryOpeningHoursActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh() {
      DeliveryOpeningHoursActivity activity = this.activity;
      // The bar is looked up by id. If that lookup returns null, the check throws before
      // loadOpeningHours is called.
      ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.pb_delivery_opening_hours);
      Intrinsics.checkNotNullExpressionValue(progressBar, "pb_delivery_opening_hours");
      // The swipe indicator already shows progress, so the separate progress bar
      // is hidden before the reload.
      progressBar.setVisibility(View.GONE);
      this.activity.loadOpeningHours();
   }
}
