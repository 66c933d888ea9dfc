/*
 * Receives Firebase data messages and turns each one into an in-app event, an activity launch or a
 * system notification for the logged-in merchant. onMessageReceived first requires the
 * AUTHENTICATION login flag. It then checks that a positive company_id belongs to the active user
 * or to a user stored in AppDatabase, and finally branches on the reason key. With the app in the
 * foreground it posts an EventBus event, and for new and reminder orders it also starts
 * OrderSyncTask. Otherwise it opens MainActivity or calls a show method, which builds a
 * PendingIntent, blocks on a Glide logo load and hands both to NotificationHelper. onNewToken
 * stores refreshed tokens and has them registered.
 */
package br.com.solbelio.lojista.services;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.phone.NotificationHelper;
import app.util.AppUtils;
import app.util.OrderSyncTask;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.RedirectNotificationActivity;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.app.CDLojista;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.NewReviewNotificationEvent;
import br.com.solbelio.lojista.models.NotificationId;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;
import br.com.solbelio.lojista.models.Origin;
import br.com.solbelio.lojista.models.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    public MyFirebaseMessagingService() { }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Messages with an empty data payload are only logged and otherwise ignored.
        if(remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            Log.d(TAG, "Message data payload: " + data);

            SharedPreferences authPreferences = getApplicationContext().getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);

            // All handling stops for a logged-out user; the flag and user fields are the same ones
            // AlarmReceiver reads.
            if(authPreferences.getBoolean("is_logged_in", false)) {
                int companyId = 0;
                boolean isOwnCompany = false;
                String companyName = "", companyLogoUrl = "";

                // A non-numeric company_id throws NumberFormatException out of this method; an
                // absent one leaves companyId at 0.
                if(data.containsKey("company_id"))
                    companyId = Integer.parseInt(data.get("company_id"));

                //VERIFY USER'S COMPANY
                if(companyId > 0) {
                    User user = new User(authPreferences.getInt("user_id", 0), authPreferences.getString("email", ""), authPreferences.getString("display_name", ""), authPreferences.getString("api_key", ""), authPreferences.getInt("company_id", 0), authPreferences.getString("logo_url", ""));
                    user.setCompanyName(authPreferences.getString("company_name", ""));

                    // The active user's company is checked first, and stored users are loaded only
                    // on a mismatch; any single match is enough. For example, company_id 7 with
                    // the active user in company 3 but a stored user in company 7 still counts as
                    // own.
                    if(user.getCompanyId() == companyId) {
                        isOwnCompany = true;
                    } else {
                        // getAll returns a List directly, so the query runs synchronously on the
                        // thread delivering the message.
                        AppDatabase appDatabase = AppDatabase.Companion.getInstance(getApplicationContext());
                        List<User> users = appDatabase.userDao().getAll();

                        // The loop keeps scanning after a match; the flag only ever turns from
                        // false to true.
                        for(User u : users) {
                            if(u.getCompanyId() == companyId)
                                isOwnCompany = true;
                        }
                    }

                    //RETURN IF NOTIFICATION ISN'T FROM ANY OF USER'S COMPANIES
                    if(!isOwnCompany)
                        return;
                }

                // isOwnCompany is true only after a positive, matching company_id. When company_id
                // is absent or not positive, verification is skipped and the name and logo URL
                // stay empty. The show methods then skip the logo download. If company_name or
                // company_logo_url is missing from the payload, the value is null, which the logo
                // check also treats as empty.
                if(isOwnCompany) {
                    companyName = data.get("company_name");
                    companyLogoUrl = data.get("company_logo_url");
                }

                // A message without reason, or with a reason that matches no case, is dropped
                // silently.
                if (remoteMessage.getData().containsKey("reason")) {
                    String reason = remoteMessage.getData().get("reason");

                    CDLojista app = (CDLojista) getApplication();
                    // isInForeground is read once, so every branch below acts on the state at the
                    // moment the message arrived.
                    boolean isAppInForeground = app.isInForeground;

                    int orderId = 0;
                    // String switch uses equals, so reasons must match exactly, case included.
                    switch (reason) {
                        case "new_order":
                            // A missing or non-numeric order_id throws NumberFormatException here,
                            // and the same holds in every case below.
                            orderId = Integer.valueOf(data.get("order_id"));

                            //HANDLE NEW ORDER NOTIFICATION
                            //NOTIFY ACTIVITY IF APP IS IN FOREGROUND
                            if(isAppInForeground) {
                                EventBus.getDefault().post(new NewOrderNotificationEvent(orderId, companyId, companyName));

                                //SYNCHRONIZE NEW ORDER
                                new OrderSyncTask(this).execute();
                                // This return skips both the screen launch and
                                // AppUtils.refreshNotifications, since the open activity already
                                // received the event.
                                return;
                            }

                            //OPEN MAIN ACTIVITY IF DEVICE IS NOT LOCKED AND PREFERENCE IS ENABLED
                            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                            // Both conditions must hold: the device is unlocked and the
                            // open-screen preference is on (it defaults to true when never set).
                            // If either fails, a notification is posted instead.
                            if(!keyguardManager.inKeyguardRestrictedInputMode() && PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("pref_notification_open_screen", true)) {
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a Service context, not from an activity.
                                Intent intent = new Intent(this, MainActivity.class);
                                Bundle bundle = new Bundle();

                                //sent data to mainactivity
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // MainActivity gets the same origin, company_id and order_id
                                // extras that the notification path passes to
                                // RedirectNotificationActivity.
                                intent.putExtra("origin", Origin.NEW_ORDER_NOTIFICATION);
                                intent.putExtra("company_id", companyId);
                                intent.putExtra("order_id", orderId);
                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                            else {
                                showNewOrderNotification(orderId, companyId, companyLogoUrl);
                                return;
                            }

                            // refreshNotifications is reached only after the activity launch; the
                            // notification path returns before it.
                            AppUtils.refreshNotifications(this);
                            break;
                        case "reminder_of_new_order":
                            orderId = Integer.valueOf(data.get("order_id"));

                            //HANDLE REMINDER OF NEW ORDER NOTIFICATION
                            //NOTIFY ACTIVITY IF APP IS IN FOREGROUND
                            if(isAppInForeground) {
                                // ENABLE_NOTIFICATIONS, default true, applies only to the
                                // foreground reminder. When it is false, the reminder is discarded
                                // with no event, sync or notification.
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                                //IF NOTIFICATIONS ARE ALLOWED
                                if(sharedPreferences.getBoolean("ENABLE_NOTIFICATIONS", true)) {
                                    EventBus.getDefault().post(new NewOrderNotificationEvent(orderId, companyId, companyName));

                                    //SYNCHRONIZE NEW ORDER
                                    new OrderSyncTask(this).execute();
                                }
                                return;
                            }

                            //OPEN MAIN ACTIVITY IF DEVICE IS NOT LOCKED AND PREFERENCE IS ENABLED
                            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                            // As for new_order, the screen opens only when the device is unlocked
                            // and pref_notification_open_screen is on; otherwise the late-order
                            // notification is posted.
                            if(!keyguardManager.inKeyguardRestrictedInputMode()) {
                                if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("pref_notification_open_screen", true)) {
                                    Intent intent = new Intent(this, MainActivity.class);
                                    Bundle bundle = new Bundle();

                                    //sent data to mainactivity
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // The launch reuses Origin.NEW_ORDER_NOTIFICATION, while
                                    // showLateOrderNotification tags its intent with
                                    // REMINDER_NEW_ORDER_NOTIFICATION.
                                    intent.putExtra("origin", Origin.NEW_ORDER_NOTIFICATION);
                                    intent.putExtra("company_id", companyId);
                                    intent.putExtra("order_id", orderId);
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                } else {
                                    showLateOrderNotification(orderId, companyId, companyLogoUrl);
                                    return;
                                }
                            } else {
                                showLateOrderNotification(orderId, companyId, companyLogoUrl);
                                return;
                            }

                            // As with new_order, only a screen launch reaches this refresh.
                            AppUtils.refreshNotifications(this);
                            break;
                        case "order_canceled":
                            orderId = Integer.valueOf(data.get("order_id"));
                            // If reason_for_cancelation is absent this is null, and string
                            // concatenation in the notification body then shows the text null
                            // between the quotes.
                            String reasonForCancelation = data.get("reason_for_cancelation");

                            //HANDLE ORDER CANCELED NOTIFICATION
                            //NOTIFY ACTIVITY IF APP IS IN FOREGROUND
                            if(isAppInForeground) {
                                EventBus.getDefault().post(new OrderCanceledNotificationEvent(orderId, reasonForCancelation, companyId, companyName));
                                return;
                            }

                            // Unlike the order cases, a cancellation ignores the lock state and
                            // the open-screen preference and never launches an activity.
                            showOrderCanceledNotification(orderId, reasonForCancelation, companyId, companyLogoUrl);
                            break;
                        case "new_review":
                            orderId = Integer.valueOf(data.get("order_id"));

                            //HANDLE NEW REVIEW NOTIFICATION
                            //NOTIFY ACTIVITY IF APP IS IN FOREGROUND
                            if(isAppInForeground) {
                                EventBus.getDefault().post(new NewReviewNotificationEvent(orderId, companyId, companyName));
                                return;
                            }

                            // Reviews likewise always produce a notification when the app is in
                            // the background, whatever the lock state.
                            showNewReviewNotification(orderId, companyId, companyLogoUrl);
                            break;
                    }
                }
            }

        }

    }

    /**
     * Called when Firebase issues a new registration token. The token is kept under fcm_token in a
     * separate FCM preferences file, not the AUTHENTICATION one, and registration is delegated to
     * NotificationHelper with true.
     */
    @Override
    public void onNewToken(String token) {
        if(token != null) {
            SharedPreferences preferences = getSharedPreferences("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE);
            preferences.edit().putString("fcm_token", token).apply();

            new NotificationHelper(getApplicationContext()).registerToken(true);
        }
    }

    /**
     * Posts the new-order notification; tapping it opens RedirectNotificationActivity with the
     * order's origin, company and id. It blocks on the logo download, and Glide does not allow
     * that blocking get on the main thread, so callers must be on a background thread, as
     * onMessageReceived is.
     */
    public final void showNewOrderNotification(int orderId, int companyId, String logoUrl) {
        Intent notificationIntent = new Intent(this, RedirectNotificationActivity.class);
        notificationIntent.putExtra("origin", Origin.NEW_ORDER_NOTIFICATION);
        notificationIntent.putExtra("company_id", companyId);
        notificationIntent.putExtra("order_id", orderId);
        // CLEAR_TOP removes activities above an existing RedirectNotificationActivity in the task,
        // so the tap lands on that instance.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the notification's intent be sent only once.
        // Each kind has its own request code and takes the latest message's extras, as its
        // notification replaces the last one of that kind.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NotificationId.NEW_ORDER.getId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap logoBitmap = null;

        // A null or empty logoUrl skips loading and leaves the icon null.
        if(!TextUtils.isEmpty(logoUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().load(logoUrl);

            // submit(196, 196) asks for a 196 by 196 bitmap. CircleCrop makes it round, and
            // DiskCacheStrategy.ALL caches both the source and the result, so repeat notifications
            // for the same logo can skip a new download.
            FutureTarget<Bitmap> futureBitmap = requestBuilder.apply(requestOptions).submit(196, 196);

            try {
                // get() blocks until the load finishes. Any exception, including a failed download
                // or an interruption, is caught, and the notification is still shown without a
                // logo.
                logoBitmap = futureBitmap.get();
            }catch(Exception e) {
                logoBitmap = null;
            }
        }

        new NotificationHelper(getApplicationContext()).showNotification(NotificationId.NEW_ORDER, "Novo pedido", "Novo pedido recebido! #" + orderId, logoBitmap, contentIntent);
    }

    /**
     * Same steps as showNewOrderNotification, differing only in the reminder origin, the
     * LATE_ORDER request code and notification id, and the text.
     */
    public final void showLateOrderNotification(int orderId, int companyId, String logoUrl) {
        Intent notificationIntent = new Intent(this, RedirectNotificationActivity.class);
        notificationIntent.putExtra("origin", Origin.REMINDER_NEW_ORDER_NOTIFICATION);
        notificationIntent.putExtra("company_id", companyId);
        notificationIntent.putExtra("order_id", orderId);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, NotificationId.LATE_ORDER.getId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap logoBitmap = null;

        if(!TextUtils.isEmpty(logoUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().load(logoUrl);

            FutureTarget<Bitmap> futureBitmap = requestBuilder.apply(requestOptions).submit(196, 196);

            try {
                logoBitmap = futureBitmap.get();
            }catch(Exception e) {
                logoBitmap = null;
            }
        }

        new NotificationHelper(getApplicationContext()).showNotification(NotificationId.LATE_ORDER, "Pedido em atraso", "Pedido #" + orderId + " com atraso no atendimento.", logoBitmap, contentIntent);
    }

    /**
     * Same steps again. The title carries the order number and the body is the cancellation reason
     * in curly quotes; for example, order 42 gives the title "Pedido #42 cancelado".
     */
    public final void showOrderCanceledNotification(int orderId, String reason, int companyId, String logoUrl) {
        Intent notificationIntent = new Intent(this, RedirectNotificationActivity.class);
        notificationIntent.putExtra("origin", Origin.ORDER_CANCELED_NOTIFICATION);
        notificationIntent.putExtra("company_id", companyId);
        notificationIntent.putExtra("order_id", orderId);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, NotificationId.CANCELED_ORDER.getId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap logoBitmap = null;

        if(!TextUtils.isEmpty(logoUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().load(logoUrl);

            FutureTarget<Bitmap> futureBitmap = requestBuilder.apply(requestOptions).submit(196, 196);

            try {
                logoBitmap = futureBitmap.get();
            }catch(Exception e) {
                logoBitmap = null;
            }
        }

        new NotificationHelper(getApplicationContext()).showNotification(NotificationId.CANCELED_ORDER, "Pedido #" + orderId + " cancelado", "\u201C" + reason + "\u201D", logoBitmap, contentIntent);
    }

    /**
     * Unlike the other three show methods, this one targets MainActivity directly and adds
     * fragment set to "reviews", so the tap goes straight to the reviews screen instead of through
     * RedirectNotificationActivity.
     */
    public final void showNewReviewNotification(int orderId, int companyId, String logoUrl) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("origin", Origin.NEW_REVIEW_NOTIFICATION);
        notificationIntent.putExtra("fragment", "reviews");
        notificationIntent.putExtra("company_id", companyId);
        notificationIntent.putExtra("order_id", orderId);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, NotificationId.NEW_REVIEW.getId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap logoBitmap = null;

        if(!TextUtils.isEmpty(logoUrl)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().load(logoUrl);

            FutureTarget<Bitmap> futureBitmap = requestBuilder.apply(requestOptions).submit(196, 196);

            try {
                logoBitmap = futureBitmap.get();
            }catch(Exception e) {
                logoBitmap = null;
            }
        }

        // Title and body are fixed strings, and only the order number varies; for example, order
        // 42 ends the body with "Pedido #42".
        new NotificationHelper(getApplicationContext()).showNotification(NotificationId.NEW_REVIEW, "Avaliação recebida", "Um cliente avaliou seu restaurante. Pedido #" + orderId, logoBitmap, contentIntent);
    }
}
