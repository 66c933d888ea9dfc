/*
 * Restarts the messaging service after boot and, for a logged-in user with a connected network,
 * reports the device's login status to the API. The user's id and API key come from the
 * AUTHENTICATION shared preferences, which MyFirebaseMessagingService also reads for its own login
 * check. The report carries the first non-loopback IPv4 address, the ANDROID_ID and an "Android
 * <release>" label. It is sent asynchronously, and its result is only logged.
 */
package br.com.solbelio.lojista.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.api.ApiService;

import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.User;
import br.com.solbelio.lojista.services.MyFirebaseMessagingService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String TAG = AlarmReceiver.class.getSimpleName();

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");

        // Only the boot broadcast restarts the messaging service; the status report below runs for
        // every broadcast this receiver gets, boot included.
        if (android.content.Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            context.startService(new Intent(context, MyFirebaseMessagingService.class));

        // Nothing is sent unless is_logged_in is true; a missing flag counts as logged out.
        if(context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean hasConnection = false;

            // A null active network, or one that is not connected, leaves hasConnection false and
            // skips the report entirely.
            if(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected())
                hasConnection = true;

            SharedPreferences preferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
            // Of this User, only getId and getApiKey are read when building the request.
            User user = new User(preferences.getInt("user_id", 0), preferences.getString("email", ""), preferences.getString("display_name", ""), preferences.getString("api_key", ""), preferences.getInt("company_id", 0), preferences.getString("logo_url", ""));
            user.setCompanyName(preferences.getString("company_name", ""));

            if(hasConnection) {
                String versionCode = "1.12.0";
                String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceName = "Android " + Build.VERSION.RELEASE;
                // Stays null, and is sent as null, when no non-loopback IPv4 address exists or
                // enumeration throws SocketException.
                String ipAddr = null;

                //FIRST NON-LOOPBACK IPV4 ADDRESS OF THE DEVICE
                try{
                    Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();

                    search:
                    while(networkInterfaceEnumeration.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                        while(inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();

                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                ipAddr = inetAddress.getHostAddress();
                                break search;
                            }

                        }
                    }

                } catch(SocketException ex) {
                    ex.printStackTrace();
                }

                //POST DATA TO API
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(ApiService.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                ApiService apiService = retrofit.create(ApiService.class);
                Call<ResponseStatus> call = apiService.updateLoginStatus(user.getId(), user.getApiKey(), ipAddr, androidID, deviceName, "0", versionCode);

                // enqueue runs the request off the calling thread and returns at once. Both
                // callbacks only log, so a failed update is not retried here.
                call.enqueue(new Callback<ResponseStatus>() {
                    @Override
                    public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                        Log.d(TAG, "Status de login atualizado.");
                    }

                    @Override
                    public void onFailure(Call<ResponseStatus> call, Throwable t) {
                        Log.e(TAG, t.toString());
                    }
                });
            }

        }
    }
}
