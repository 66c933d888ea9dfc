/*
 * Forwards clicks on an account row to the row holder's AccountActionListener. Kind 0 requests
 * deletion and kind 1 requests use of the account at the holder's current adapter position. Any
 * other kind throws a NullPointerException.
 */
package app.adapter;

import android.view.View;

import app.adapter.AccountsAdapter.AccountActionListener;
import app.adapter.AccountsAdapter.AccountViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public ActionClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onClick(View it) {
    switch (kind) {
        case 0:
            AccountActionListener l = ((AccountViewHolder) target).listener;
            // A null listener fails here with a NullPointerException before any action runs.
            Intrinsics.checkNotNull(l);
            l.deleteAccount(((AccountViewHolder) target).getAdapterPosition());
            break;
        case 1:
            l = ((AccountViewHolder) target).listener;
            Intrinsics.checkNotNull(l);
            l.useAccount(((AccountViewHolder) target).getAdapterPosition());
            break;
        
      default:
        throw null;
    }
  }
}
