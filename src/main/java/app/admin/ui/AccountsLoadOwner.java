package app.admin.ui;

import br.com.solbelio.lojista.activities.AccountsActivity;

/**
 * What AccountsLoadedHandler reads of the load that ran: the accounts screen it filled.
 */
public final class AccountsLoadOwner {
   public final AccountsActivity activity;

   public AccountsLoadOwner(AccountsActivity activity) {
      this.activity = activity;
   }
}
