package app.ui.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import br.com.solbelio.lojista.models.ResponseStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A {@link Callback} that will notify the user after the server responded to the shipping minimum
 * request.
 */
public final class ShippingMinCallback implements Callback<ResponseStatus> {
    public final RestaurantSettingsFragment settingsFragment;
    public final ProgressDialog progressDialog;
    public final String minValue;

    public ShippingMinCallback(RestaurantSettingsFragment restaurantSettingsFragment, ProgressDialog progressDialog, String str) {
        this.settingsFragment = restaurantSettingsFragment;
        this.progressDialog = progressDialog;
        this.minValue = str;
    }

    @Override
    public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
        // An answer that comes after the user left the screen is dropped.
        if (!settingsFragment.isAdded()) return;
        // The dialog is dismissed first on both paths, so it never outlives the request.
        this.progressDialog.dismiss();
        // Only a "success" answer is stored and reported as saved. Retrofit gives a null body for
        // non-2xx responses; those and any other status show an error.
        ResponseStatus body = response.body();
        if (body == null || !"success".equals(body.getStatus())) {
            Toast.makeText(settingsFragment.getActivity(), body == null ? "Erro ao se comunicar com o servidor." : body.getMessage(), 0).show();
            return;
        }
        Preference preferenceScreen = settingsFragment.getPreferenceScreen();
        // minValue must be text Float.parseFloat accepts; otherwise this throws
        // NumberFormatException before the toast. The stored float replaces any earlier minimum.
        preferenceScreen.getSharedPreferences().edit().putFloat("pref_delivery_shipping_from", Float.parseFloat(this.minValue)).apply();
        FragmentActivity activity = settingsFragment.getActivity();
        Toast makeText = Toast.makeText(activity, "Valor mínimo para frete grátis atualizado com sucesso.", 0);
        makeText.show();
    }

    @Override
    public void onFailure(Call<ResponseStatus> call, Throwable t) {
        if (!settingsFragment.isAdded()) return;
        this.progressDialog.dismiss();
        FragmentActivity activity = settingsFragment.getActivity();
        // On failure the stored minimum is left unchanged.
        Toast makeText = Toast.makeText(activity, "Erro ao se comunicar com o servidor.", 0);
        makeText.show();
    }
}
