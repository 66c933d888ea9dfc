/*
 * Shows the restaurant settings as a RestaurantSettingsFragment filling the activity's content
 * area, after seeding default preference values from pref_restaurant. Each time the activity
 * starts with a network connection, it rebuilds the logged-in user from the authentication
 * preferences written at login. It then asks the API for a fixed list of setting keys and hands
 * the reply to SettingsCallback. While started, it also listens for order events on EventBus and
 * shows dialogs for them.
 */
package br.com.solbelio.lojista.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.NewOrderNotificationEvent;
import br.com.solbelio.lojista.models.OrderCanceledNotificationEvent;
import br.com.solbelio.lojista.models.User;

import app.api.ApiService;
import app.ui.fragments.RestaurantSettingsFragment;
import app.phone.OrderNotifier;
import app.phone.SettingsCallback;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.converter.gson.GsonConverterFactory;

public final class RestaurantActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    Intrinsics.checkNotNull(actionBar);
    actionBar.setDisplayHomeAsUpEnabled(true);

    // With readAgain false, the defaults are applied only the first time and never overwrite
    // values already stored.
    PreferenceManager.setDefaultValues(this, R.xml.pref_restaurant, false);

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // android.R.id.content is the activity's root content view, so the fragment needs no layout
    // from this activity.
    fragmentTransaction.replace(android.R.id.content, new RestaurantSettingsFragment());
    fragmentTransaction.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    if (item.getItemId() == android.R.id.home) {
      // Up goes through the back-pressed dispatcher, so it behaves like the system Back action.
      getOnBackPressedDispatcher().onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);

    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

    // A missing active network counts as offline, and then no settings request is made.
    boolean isConnected = networkInfo != null && networkInfo.isConnected();

    if (isConnected) {
      SharedPreferences sharedPreferences = this.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
      Intrinsics.checkNotNull(sharedPreferences);

      // Missing keys fall back to 0 or the empty string, for example before any login has been
      // saved; the request is still sent with those values.
      int userId = sharedPreferences.getInt("user_id", 0);
      String email = sharedPreferences.getString("email", "");
      String displayName = sharedPreferences.getString("display_name", "");
      String apiKey = sharedPreferences.getString("api_key", "");
      int companyId = sharedPreferences.getInt("company_id", 0);
      String companyName = sharedPreferences.getString("company_name", "");
      String logoUrl = sharedPreferences.getString("logo_url", "");

      // The company name is not part of this User; it is passed separately to the builder call
      // below.
      final User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);

      String BASE_URL = ApiService.BASE_URL;

      w.b0.b builder = o.b.a.a.a.p(user, companyName, BASE_URL);

      GsonConverterFactory converterFactory = GsonConverterFactory.create();

      ApiService apiService = (ApiService) o.b.a.a.a.u(builder.c, converterFactory, builder, "builder.build()", ApiService.class);

      // Only the comma-separated keys listed are requested, each written as group:name; the reply
      // goes to SettingsCallback, which is given this activity.
      apiService.getSettings(user.getId(),
              user.getApiKey(),
              user.getCompanyId(),
              "contact:phone_number,contact:cell_phone_number,store:is_open,order:minimum_value,delivery:free_shipping_general,delivery:time,delivery:free_shipping_from,payment:methods")
              .enqueue(new SettingsCallback(this));
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void showDialogNewOrder(NewOrderNotificationEvent newOrderNotificationEvent) {
    Intrinsics.checkNotNullParameter(newOrderNotificationEvent, "newOrderNotificationEvent");
    new OrderNotifier(this).showNewOrderDialog(newOrderNotificationEvent.getOrderId(), newOrderNotificationEvent.getCompanyId(), null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void showDialogOrderCanceled(OrderCanceledNotificationEvent orderCanceledNotificationEvent) {
    Intrinsics.checkNotNullParameter(orderCanceledNotificationEvent, "orderCanceledNotificationEvent");
    new OrderNotifier(this).showOrderCancelledDialog(orderCanceledNotificationEvent.getOrderId(), orderCanceledNotificationEvent.getCompanyId(), orderCanceledNotificationEvent.getReasonForCancellation(), null);
  }
}
