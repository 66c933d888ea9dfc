package app.admin.ui;

import br.com.solbelio.lojista.activities.AccountsActivity;

/**
 * What AccountDeleteHandler reads of the deletion that ran: the dialog listener that started it,
 * with the accounts screen and the position of the deleted account.
 */
public final class AccountDeleteOwner {
   public final Listener listener;

   public AccountDeleteOwner(AccountsActivity activity, int account) {
      this.listener = new Listener(activity, account);
   }

   public static final class Listener {
      public final AccountsActivity activity;
      public final int account;

      public Listener(AccountsActivity activity, int account) {
         this.activity = activity;
         this.account = account;
      }
   }
}
