/*
 * Handles the store-settings reply from a Retrofit call by copying each setting that is present
 * into the app's default shared preferences. A reply is applied only when its body is not null and
 * its status is "success". Any field that is null in the reply is skipped, so its stored value
 * stays as it was. Payment methods are stored as a set of their ids written as strings.
 */
package app.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.solbelio.lojista.models.PaymentMethod;
import br.com.solbelio.lojista.models.Settings;
import br.com.solbelio.lojista.models.SettingsResponse;

import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class SettingsCallback implements Callback<SettingsResponse> {

    public final Context context;

    public SettingsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
        SettingsResponse settingsResponse = response.body();
        // Retrofit gives a null body for non-2xx responses; like any other status, that writes
        // nothing and keeps the previous settings.
        if (settingsResponse == null) {
            return;
        }

        if ("success".equals(settingsResponse.getStatus())) {
            // A success reply must carry a settings object, because it is read directly below
            // without a null check.
            Settings setting = settingsResponse.getSettings();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            if (setting.getContactPhoneNumber() != null) {
                // Each put is committed on its own, synchronously, so every present field is saved
                // as soon as it is handled.
                editor.putString("pref_contact_phone_number", setting.getContactPhoneNumber()).commit();
            }
            if (setting.getContactCellPhoneNumber() != null) {
                editor.putString("pref_contact_cell_phone_number", setting.getContactCellPhoneNumber()).commit();
            }
            if (setting.getStoreIsOpen() != null) {
                editor.putBoolean("pref_open_store", setting.getStoreIsOpen()).commit();
            }
            if (setting.getOrderMinimumValue() != null) {
                // Number values are narrowed to float, the type this preference holds; for example
                // 12.5 stays 12.5, while a value with more digits than a float keeps is rounded.
                editor.putFloat("pref_order_minimum_value", setting.getOrderMinimumValue().floatValue()).commit();
            }
            if (setting.getDeliveryTime() != null) {
                // Delivery time is stored as text rather than as a number: 45 becomes "45".
                editor.putString("pref_delivery_time", String.valueOf(setting.getDeliveryTime().intValue())).commit();
            }
            if (setting.getDeliveryFreeShippingGeneral() != null) {
                editor.putBoolean("pref_free_delivery_fee", setting.getDeliveryFreeShippingGeneral()).commit();
            }
            if (setting.getDeliveryShippingFrom() != null) {
                editor.putFloat("pref_delivery_shipping_from", setting.getDeliveryShippingFrom().floatValue()).commit();
            }
            // A missing or empty list leaves the stored set untouched, so the previous selection
            // is kept rather than cleared.
            if (setting.getPaymentMethods() != null && !setting.getPaymentMethods().isEmpty()) {
                // The set drops repeated ids; for example, methods with ids 1, 3, 1 store {"1",
                // "3"}.
                Set<String> paymentMethodsSet = new LinkedHashSet<>();
                for (PaymentMethod paymentMethod : setting.getPaymentMethods()) {
                    paymentMethodsSet.add(String.valueOf(paymentMethod.getId()));
                }
                editor.putStringSet("pref_payment_methods", paymentMethodsSet).commit();
            }
            editor.commit();
        }
    }

    @Override
    public void onFailure(Call<SettingsResponse> call, Throwable t) {
        // A failed request writes nothing and keeps the previous settings.
    }
}
