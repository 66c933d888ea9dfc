/*
 * Handles taps on the two warning banners of OrdersInProgressFragment. Action 0 opens the system
 * request to ignore battery optimizations, on API 23 and above. Action 1 hides the notification
 * warning for good and opens the app's system details screen. Both start through the fragment with
 * startActivityForResult, so its onActivityResult refreshes both banners on return.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.preference.PreferenceManager;

public final class WarningClickListener implements View.OnClickListener {
    /**
     * 0 for the battery banner, 1 for the notification banner.
     */
    public final int action;
    /**
     * Stored as Object and cast to OrdersInProgressFragment at each use.
     */
    public final Object fragment;

    public WarningClickListener(int action, Object fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                // Saved before the screen opens, so the banner is hidden at the next
                // updateNotificationWarning even if getContext() returns null and nothing opens.
                PreferenceManager.getDefaultSharedPreferences(((OrdersInProgressFragment) this.fragment).getContext()).edit().putBoolean("SHOW_WARNING_NOTIFICATION", false).commit();
                Context ctx = ((OrdersInProgressFragment) this.fragment).getContext();
                if (ctx != null) {
                    Intent applicationDetailsSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri fromParts = Uri.fromParts("package", ctx.getPackageName(), null);
                    applicationDetailsSettings.setData(fromParts);
                    ((OrdersInProgressFragment) this.fragment).startActivityForResult(applicationDetailsSettings, 2);
                    return;
                }
                return;
            }
            throw null;
        } else if (Build.VERSION.SDK_INT >= 23) {
            Context ctx2 = ((OrdersInProgressFragment) this.fragment).getContext();
            if (ctx2 != null) {
                Intent ignoreBatteryOptimizations = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:" + ctx2.getPackageName()));
                ((OrdersInProgressFragment) this.fragment).startActivityForResult(ignoreBatteryOptimizations, 1);
            }
        }
    }
}
