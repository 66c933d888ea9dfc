/*
 * Handles a swipe-to-refresh on the accounts screen by hiding the separate progress bar, so only
 * the swipe spinner is visible, and then asking the activity to load its accounts again.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AccountsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AccountsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AccountsActivity activity;

    public AccountsRefreshListener(AccountsActivity accountsActivity) {
        this.activity = accountsActivity;
    }

    @Override
    public final void onRefresh() {
        AccountsActivity accountsActivity = this.activity;
        ProgressBar progressBar = (ProgressBar) accountsActivity.findViewCached(R.id.pb_accounts);
        Intrinsics.checkNotNullExpressionValue(progressBar, "pb_accounts");
        // Hidden before the reload starts; the swipe spinner itself is stopped later by the
        // handler that runs when loading finishes.
        progressBar.setVisibility(View.GONE);
        this.activity.loadAccounts();
    }
}
