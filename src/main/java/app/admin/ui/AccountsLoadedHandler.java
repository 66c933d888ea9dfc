/*
 * Updates the accounts screen after a load finishes. It stops the pull-to-refresh spinner if it is
 * running. With a non-empty account list it rebinds the adapter, shows the list and hides the
 * empty-text and progress views; with an empty list it hands off to the activity's empty-state
 * display. The list and adapter are read from owner.activity, so the load must have filled
 * accounts before this runs.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AccountsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountsLoadedHandler extends Lambda<Unit> implements Function1<AccountsActivity, Unit> {
    public final AccountsLoadOwner owner;

    public AccountsLoadedHandler(AccountsLoadOwner accountsLoadOwner) {
        super(1);
        this.owner = accountsLoadOwner;
    }

    @Override
    public Unit invoke(AccountsActivity obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.owner.activity.findViewCached(R.id.srl_accounts);
        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefreshLayout");
        // The refreshing flag is cleared only when it is set, so a load that was not started by a
        // swipe leaves the layout as it is.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (this.owner.activity.accounts.size() > 0) {
            RecyclerView.Adapter adapter = this.owner.activity.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // A full rebind is used because this handler does not know which rows changed, unlike
            // the single-row notify used after a delete.
            adapter.notifyDataSetChanged();
            AccountsActivity activity = this.owner.activity;
            // Each view is null-checked before its visibility changes, so a layout that lacks one
            // of them skips only that step.
            if (((TextView) activity.findViewCached(R.id.tv_no_accounts)) != null) {
                TextView textView = (TextView) activity.findViewCached(R.id.tv_no_accounts);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_no_accounts");
                textView.setVisibility(View.GONE);
            }
            if (((ProgressBar) activity.findViewCached(R.id.pb_accounts)) != null) {
                ProgressBar progressBar = (ProgressBar) activity.findViewCached(R.id.pb_accounts);
                Intrinsics.checkNotNullExpressionValue(progressBar, "pb_accounts");
                progressBar.setVisibility(View.GONE);
            }
            if (((RecyclerView) activity.findViewCached(R.id.rv_accounts)) != null) {
                RecyclerView recyclerView = (RecyclerView) activity.findViewCached(R.id.rv_accounts);
                Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_accounts");
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            AccountsActivity.showEmptyState(this.owner.activity);
        }
        return Unit.INSTANCE;
    }
}
