package app.admin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import br.com.solbelio.lojista.activities.MainActivity;

/**
 * "Configurar" of the notifications-disabled warning: opens the app's details in the system
 * settings, where its notifications are turned on.
 */
public final class NotificationSettingsListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;

   public NotificationSettingsListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      Intent applicationDetailsSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      applicationDetailsSettings.setData(Uri.fromParts("package", activity.getPackageName(), null));
      activity.startActivity(applicationDetailsSettings);
   }
}
