package app.admin.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.activities.AccountsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import r.q.c.h;

public final class AccountDeleteHandler extends Lambda<Unit> implements Function1<AccountsActivity, Unit> {
    public final AccountDeleteOwner owner;

    public AccountDeleteHandler(AccountDeleteOwner accountDeleteOwner) {
        super(1);
        this.owner = accountDeleteOwner;
    }

    @Override
    public Unit invoke(AccountsActivity obj) {
        h.e((AccountsActivity) obj, "it");
        // The account is removed from the list before the size check. Deleting the last account
        // therefore shows the empty state instead of updating the adapter.
        this.owner.listener.activity.accounts.remove(this.owner.listener.account);
        if (this.owner.listener.activity.accounts.size() > 0) {
            RecyclerView.Adapter adapter = this.owner.listener.activity.adapter;
            if (adapter == null) {
                h.j("adapter");
                throw null;
            }
            adapter.notifyItemRemoved(this.owner.listener.account);
        } else {
            AccountsActivity.showEmptyState(this.owner.listener.activity);
        }
        // The confirmation toast shows on both branches.
        Toast makeText = Toast.makeText(this.owner.listener.activity, "Conta excluída.", 0);
        makeText.show();
        h.b(makeText, "Toast\n        .makeText(…         show()\n        }");
        return Unit.INSTANCE;
    }
}
