/*
 * Single shared listener instance that dismisses whichever dialog delivered the click and does
 * nothing else.
 */
package app.admin.ui;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
   public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }
}
