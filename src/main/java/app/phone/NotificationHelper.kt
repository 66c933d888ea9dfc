/*
 * Pushes this device's FCM token to the server and posts local notifications for order and review
 * events. registerToken reads the token and login data from shared preferences and sends them
 * through a Retrofit ApiService call. When the server replies, it stores a timestamp that limits
 * later calls to one per hour unless forced. showNotification maps each NotificationId to a sound,
 * a vibration pattern and a channel, creates that channel on Android O and later, then builds and
 * posts the notification under the kind's id. Both methods rely only on the Context given at
 * construction and on shared preferences.
 */
package app.phone

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.api.ApiService
import br.com.solbelio.lojista.R
import br.com.solbelio.lojista.models.NotificationId
import br.com.solbelio.lojista.models.ResponseStatus
import br.com.solbelio.lojista.models.User
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.debug
import org.jetbrains.anko.error
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NotificationHelper (val context: Context): AnkoLogger {


    /**
     * Unless forced, this runs only when the last recorded success time plus an hour (3600 * 1000
     * ms) is at or before now; with nothing stored (0) it always proceeds.
     */
    fun registerToken (force: Boolean) {
        val should = if (force) {
            true
        } else {
            val now = System.currentTimeMillis ()
            val prefs = context.getSharedPreferences ("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE)
            val lastRegisterOnServer = prefs.getLong ("last_register_on_server", 0)
            lastRegisterOnServer + 3600 * 1000 <= now
        }
        // Each check below returns silently without writing the timestamp, so a logged-out user, a
        // missing token or no network leaves the next call free to retry at once.
        if (should) {
            val prefs = context.getSharedPreferences ("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE)
            val notLoggedIn = !prefs.getBoolean ("is_logged_in", false)
            if (notLoggedIn) {
                return
            }
            val token = context.getSharedPreferences ("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE).getString ("fcm_token", "").orEmpty ()
            if (token.isEmpty ()) {
                return
            }
            val cm = context.getSystemService (Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            // An absent active network gives null here, which fails the == true test just as a
            // disconnected one does; no request is queued in either case.
            if (activeNetwork?.isConnected == true) {
                // The user is rebuilt from the login preferences, but only its id and apiKey reach
                // the request below, along with the platform name, the device's ANDROID_ID and the
                // token.
                val user = User (
                    prefs.getInt ("user_id", 0),
                    prefs.getString ("email", ""),
                    prefs.getString ("display_name", ""),
                    prefs.getString ("api_key", ""),
                    prefs.getInt ("company_id", 0),
                    prefs.getString ("logo_url", "")
                ).also { it.companyName = prefs.getString ("company_name", "") }
                val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // A new Retrofit client is built on each registration, and the call is
                // asynchronous, so registerToken returns before the server answers.
                val retrofit = Retrofit.Builder ()
                    .baseUrl (ApiService.BASE_URL)
                    .addConverterFactory (GsonConverterFactory.create ())
                    .build ()
                retrofit.create (ApiService::class.java).registerDevice (
                    user.id,
                    user.apiKey,
                    "android",
                    androidId,
                    token
                ).enqueue (object : Callback<ResponseStatus> {
                    override fun onResponse (call: Call<ResponseStatus>, response: Response<ResponseStatus>) {
                        debug ("Token registrado no servidor.")
                        // Retrofit delivers any HTTP reply here whatever its status code, so the
                        // hourly limit restarts after every answered request; only transport
                        // failures reach onFailure and leave the stamp unchanged.
                        context.getSharedPreferences ("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE).edit {
                            putLong ("last_register_on_server", System.currentTimeMillis ())
                        }
                    }

                    override fun onFailure (call: Call<ResponseStatus>, t: Throwable) {
                        error ("Erro ao registrar token no servidor.")
                        error (t.message)
                    }
                })
            }
        }
    }


    fun showNotification (notificationId: NotificationId, title: String, text: String, largeIcon: Bitmap?, pendingIntent: PendingIntent) {
        val manager = context.getSystemService (Context.NOTIFICATION_SERVICE) as NotificationManager
        // Defaults kept by kinds that set nothing else: no custom sound, a 200 ms wait then one
        // 1400 ms buzz, and importance 3.
        var soundUri: Uri? = null
        var channelDescription = ""
        var channelImportance = 3
        var channelId = ""
        var channelName = ""
        var vibrationPattern = longArrayOf (200, 1400)
        when (notificationId) {
            NotificationId.NEW_ORDER -> {
                soundUri = Uri.parse ("android.resource://${context.packageName}/${R.raw.notification_3_rings}")
                // Vibration arrays alternate wait and buzz in milliseconds, so order alerts wait
                // 200 ms, then buzz three times for 1400 ms with 600 ms gaps.
                vibrationPattern = longArrayOf (200, 1400, 600, 1400, 600, 1400)
                channelDescription = "Notificações sobre novos pedidos."
                channelId = "br.com.solbelio.lojista.NOTIFICATION_CHANNEL_NEW_ORDERS"
                channelImportance = 4
                channelName = "Novos pedidos"
            }
            NotificationId.LATE_ORDER -> {
                soundUri = Uri.parse ("android.resource://${context.packageName}/${R.raw.notification_3_rings}")
                vibrationPattern = longArrayOf (200, 1400, 600, 1400, 600, 1400)
                channelDescription = "Notificações sobre pedidos em atraso."
                channelId = "br.com.solbelio.lojista.NOTIFICATION_CHANNEL_LATE_ORDERS"
                channelImportance = 4
                channelName = "Pedidos em atraso"
            }
            // Canceled orders and reviews keep the default importance and vibration, and with
            // soundUri left null they fall back to the system default sound below.
            NotificationId.CANCELED_ORDER -> {
                channelDescription = "Notificações sobre pedidos cancelados."
                channelId = "br.com.solbelio.lojista.NOTIFICATION_CHANNEL_CANCELED_ORDERS"
                channelName = "Pedidos cancelados"
            }
            NotificationId.NEW_REVIEW -> {
                channelDescription = "Notificações sobre avaliações de clientes."
                channelId = "br.com.solbelio.lojista.NOTIFICATION_CHANNEL_NEW_REVIEWS"
                channelName = "Avaliações de clientes"
            }
        }
        // If a channel with this id already exists, creating it again only updates its name and
        // description; sound and vibration stay as first created, so changing them for existing
        // installs needs a new channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel (channelId, channelName, channelImportance)
            channel.description = channelDescription
            channel.enableLights (true)
            channel.lightColor = context.getColor (R.color.notification)
            // The custom ring is set on the channel with alarm usage; on versions before O, the
            // builder's setSound below is what plays it.
            soundUri?.let { channel.setSound (it, AudioAttributes.Builder ().setContentType (AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage (AudioAttributes.USAGE_ALARM).build ()) }
            channel.vibrationPattern = vibrationPattern
            channel.enableVibration (true)
            manager.createNotificationChannel (channel)
        }
        val notification = NotificationCompat.Builder (context, channelId).apply {
            setSmallIcon (R.drawable.ic_notification)
            setColor (ContextCompat.getColor (context, R.color.notification))
            setContentTitle (title)
            setContentText (text)
            largeIcon?.let { setLargeIcon (it) }
            setAutoCancel (true)
            setVibrate (vibrationPattern)
            setLights (ContextCompat.getColor (context,R.color.notification), 500, 500)
            setContentIntent (pendingIntent)
            // setSound returns the builder, so setDefaults runs only when soundUri is null, that
            // is, for canceled orders and reviews.
            soundUri ?.let { setSound (it) } ?: setDefaults (Notification.DEFAULT_SOUND)
        }.build ()
        // The id comes from the kind, so a new notification of the same kind replaces the one
        // still shown.
        manager.notify (notificationId.id, notification)
    }
}
