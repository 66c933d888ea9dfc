/*
 * Handles two order-screen buttons: kind 0 shows the loading state and then reloads orders with
 * loadOrders(1), and kind 1 asks the hosting MainActivity to show section 5.
 */
package app.ui.fragments;

import android.view.View;

import br.com.solbelio.lojista.activities.MainActivity;

public final class MainNavClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public MainNavClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onClick(View it) {
    switch (kind) {
        case 0:
            OrdersFragment ff = (OrdersFragment) target;
            ff.showLoading();
            ((OrdersFragment) target).loadOrders(1);
            break;
        case 1:
            ((MainActivity) ((OrdersFragment) target).requireActivity()).showSection(5);
            break;
      default:
        throw null;
    }
  }
}
