package app.admin.ui;

import br.com.solbelio.lojista.activities.AccountsActivity;

/**
 * What AccountDeleteHandler reads of the deletion that ran: the dialog listener that started it,
 * with the accounts screen and the position of the deleted account.
 */
public final class AccountDeleteOwner {
   public final Listener listener;

   public AccountDeleteOwner(AccountsActivity activity, int position) {
      this.listener = new Listener(activity, position);
   }

   public static final class Listener {
      public final AccountsActivity activity;
      public final int position;

      public Listener(AccountsActivity activity, int position) {
         this.activity = activity;
         this.position = position;
      }
   }
}
