/*
 * Switches the coupons screen between four display states whenever the observed LiveData emits,
 * and each instance's kind fixes which state it applies; the emitted Boolean itself is not read.
 * Every state sets the visibility of the progress bar, list, empty-state group and error screen so
 * that only one of them is visible. This keeps the states from overlapping, whatever order they
 * follow each other in.
 */
package app.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util.AppUtils;

public final class CouponsStateObserver<T> implements Observer<Boolean> {
  public final int kind;
  public final Object target;

  public CouponsStateObserver(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onChanged(Boolean it) {
    switch (kind) {
        // Loading: only the progress bar is visible, and the add button is hidden as well.
        case 0:
            CouponsFragment f = (CouponsFragment) target;
            ProgressBar pb = (ProgressBar)f.findCachedView(R.id.coupons_pb);
            AppUtils.showView(pb);
            RecyclerView rv = (RecyclerView)f.findCachedView(R.id.coupons_rv);
            AppUtils.hideView(rv);
            Group g = (Group)f.findCachedView(R.id.coupons_empty_state);
            AppUtils.hideView(g);
            View error = f.findCachedView(R.id.coupons_error_screen);
            AppUtils.hideView(error);
            FloatingActionButton fab = (FloatingActionButton)f.findCachedView(R.id.coupons_fab_add);
            AppUtils.hideView(fab);
            break;
        // Loaded: the list and the add button are shown.
        case 1:
        f = (CouponsFragment) target;
        pb = (ProgressBar)f.findCachedView(R.id.coupons_pb);
        AppUtils.hideView(pb);
        rv = (RecyclerView)f.findCachedView(R.id.coupons_rv);
        AppUtils.showView(rv);
        g = (Group)f.findCachedView(R.id.coupons_empty_state);
        AppUtils.hideView(g);
        error = f.findCachedView(R.id.coupons_error_screen);
        AppUtils.hideView(error);
        fab = (FloatingActionButton)f.findCachedView(R.id.coupons_fab_add);
        AppUtils.showView(fab);
        break;
        // Empty: the empty-state group replaces the list, and the add button stays available.
        case 2:
        f = (CouponsFragment) target;
        pb = (ProgressBar)f.findCachedView(R.id.coupons_pb);
        AppUtils.hideView(pb);
        rv = (RecyclerView)f.findCachedView(R.id.coupons_rv);
        AppUtils.hideView(rv);
        g = (Group)f.findCachedView(R.id.coupons_empty_state);
        AppUtils.showView(g);
        error = f.findCachedView(R.id.coupons_error_screen);
        AppUtils.hideView(error);
        fab = (FloatingActionButton)f.findCachedView(R.id.coupons_fab_add);
        AppUtils.showView(fab);
        break;
        // Error: only the error screen is visible.
        case 3:
        f = (CouponsFragment) target;
        pb = (ProgressBar)f.findCachedView(R.id.coupons_pb);
        AppUtils.hideView(pb);
        rv = (RecyclerView)f.findCachedView(R.id.coupons_rv);
        AppUtils.hideView(rv);
        g = (Group)f.findCachedView(R.id.coupons_empty_state);
        AppUtils.hideView(g);
        error = f.findCachedView(R.id.coupons_error_screen);
        // The add button is not touched here, so it keeps the visibility the previous state gave
        // it; after loading, for example, it stays hidden.
        AppUtils.showView(error);

        break;
        
      default:
        throw null;
    }
  }
}
