/*
 * Sends clicks on an order row to the holder's OrderListener. Kind 0 reports a click on the order
 * and kind 1 an action on it, both by the holder's adapter position, and any other kind throws a
 * NullPointerException.
 */
package app.adapter;

import android.view.View;

import app.adapter.OrderAdapter.OrderListener;
import app.adapter.OrderAdapter.OrderViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public SelectionClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onClick(View it) {
    switch (kind) {
        case 0:
        OrderListener l = ((OrderViewHolder) target).listener;
        // Fails with a NullPointerException if no listener is set.
        Intrinsics.checkNotNull(l);
        l.onOrderClick(((OrderViewHolder) target).getAdapterPosition());
            break;
        case 1:
        l = ((OrderViewHolder) target).listener;
        Intrinsics.checkNotNull(l);
        l.onOrderAction(((OrderViewHolder) target).getAdapterPosition());
        break;
        
      default:
        throw null;
    }
  }
}
