/*
 * Simulates a boot by broadcasting ACTION_BOOT_COMPLETED and checks the login_status entries
 * recorded in the test server's state: user id, Android ID, OS release, a 64-bit flag and app
 * version. Each boot must also start the messaging service. The second test boots once with no
 * network and once with it restored, and the server must end up with only the online report.
 */
package br.com.solbelio.lojista.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.services.MyFirebaseMessagingService;

/** J23: after boot, the device reports its login status to the server. */
public class AlarmReceiverTest extends StoreTestCase {

    private static JsonArray loginStatus() {
        return SERVER.state().getAsJsonArray("login_status");
    }

    private static void boot() {
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> true);
        assertEquals(MyFirebaseMessagingService.class.getName(),
                shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootReportsLoginStatus() {
        // The Android ID is set before booting because the report carries it as device_id; the
        // offline test changes it between boots so the two possible reports can be told apart.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        logIn("maria@sabordavila.com.br");
        boot();
        waitUntil(() -> loginStatus().size() == 1);
        JsonObject status = loginStatus().get(0).getAsJsonObject();
        assertEquals(1, status.get("user_id").getAsInt());
        assertEquals("a1b2c3d4e5f60718", status.get("device_id").getAsString());
        assertEquals("Android " + Build.VERSION.RELEASE, status.get("os_version").getAsString());
        assertEquals("0", status.get("os_is_64_bits").getAsString());
        assertEquals("1.12.0", status.get("app_version").getAsString());
    }

    /** Offline nothing is sent: the next report, once online, is the only one the server gets. */
    @Test
    public void nothingSentOffline() {
        logIn("maria@sabordavila.com.br");
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved so it can be restored after the offline boot; setting
        // it to null makes the shadow report no active network.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "offline-device");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        boot();

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "online-device");
        boot();
        // Waits for a first report, then requires exactly one with the online id, so any report
        // from the offline boot that has reached the server by then fails the count.
        waitUntil(() -> loginStatus().size() > 0);
        assertEquals(1, loginStatus().size());
        assertEquals("online-device", loginStatus().get(0).getAsJsonObject().get("device_id").getAsString());
    }
}
