/*
 * Routes clicks on a delivery neighborhood row to the holder's listener. Kind 0 calls onEdit and
 * kind 1 calls onDelete with the holder's adapter position, and any other kind throws a
 * NullPointerException.
 */
package app.adapter;

import android.view.View;

import app.adapter.DeliveryNeighborhoodsAdapter.DeliveryNeighborhoodListener;
import app.adapter.DeliveryNeighborhoodsAdapter.DeliveryNeighborhoodViewHolder;

public final class ItemActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ItemActionClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onClick(View it) {
    switch (kind) {
        case 0:
        DeliveryNeighborhoodListener l = ((DeliveryNeighborhoodViewHolder) target).listener;
            // When no listener is set, the click is dropped silently instead of failing.
            if (l != null)
                l.onEdit(((DeliveryNeighborhoodViewHolder) target).getAdapterPosition());
        break;
        case 1:
        l = ((DeliveryNeighborhoodViewHolder) target).listener;
        if (l != null)
            l.onDelete(((DeliveryNeighborhoodViewHolder) target).getAdapterPosition());
        break;
        
      default:
        throw null;
    }
  }
}
