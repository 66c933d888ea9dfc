package app.admin.ui;

import android.widget.ArrayAdapter;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Redraws the neighborhoods list once NeighborhoodLoader has refilled the activity's data.
 */
public final class AdapterRefreshAction extends Lambda<Unit> implements Function1<AddDeliveryNeigborhoodActivity, Unit> {
   public final NeighborhoodLoader owner;

   public AdapterRefreshAction(NeighborhoodLoader owner) {
      super(1);
      this.owner = owner;
   }

   @Override
   public Unit invoke(AddDeliveryNeigborhoodActivity it) {
      r.q.c.h.e(it, "it");
      ArrayAdapter<String> adapter = this.owner.activity.neighborhoodsAdapter;
      // When no adapter is set, this branch ends in a throw and the list is not redrawn.
      if (adapter == null) {
         r.q.c.h.j("neighborhoodsAtapter");
         throw null;
      } else {
         adapter.notifyDataSetChanged();
      }
      return Unit.INSTANCE;
   }
}
