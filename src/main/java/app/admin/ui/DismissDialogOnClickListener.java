/*
 * Shared stateless dialog button listener whose one action is to dismiss the dialog that reported
 * the click.
 */
package app.admin.ui;

import android.content.DialogInterface;

public final class DismissDialogOnClickListener implements DialogInterface.OnClickListener {
   public static final DismissDialogOnClickListener INSTANCE = new DismissDialogOnClickListener();

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }
}
