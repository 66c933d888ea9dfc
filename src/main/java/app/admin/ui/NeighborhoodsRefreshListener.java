/*
 * Swipe-to-refresh handler for the delivery neighborhoods screen. It hides the screen's separate
 * progress bar and asks the activity to fetch its neighborhoods again.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.DeliveryNeighborhoodsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NeighborhoodsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final DeliveryNeighborhoodsActivity activity;

   public NeighborhoodsRefreshListener(DeliveryNeighborhoodsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh() {
      DeliveryNeighborhoodsActivity activity = this.activity;
      // The bar is looked up by id. If that lookup returns null, the check throws before
      // fetchNeighborhoods is called.
      ProgressBar progressBar = (ProgressBar) activity.findCachedViewById(R.id.pb_delivery_neighborhoods);
      Intrinsics.checkNotNullExpressionValue(progressBar, "pb_delivery_neighborhoods");
      // The swipe indicator already shows progress, so the separate progress bar
      // is hidden before the reload.
      progressBar.setVisibility(View.GONE);
      this.activity.fetchNeighborhoods();
   }
}
