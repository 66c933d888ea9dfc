/*
 * Completes the request that saves the store's minimum order value from
 * RestaurantSettingsFragment. It holds the fragment, the progress dialog shown while the request
 * runs, and the value text that was sent. On a "success" reply it dismisses the dialog, stores the
 * value as a float under "pref_order_minimum_value" in the preference screen's shared preferences,
 * and shows a confirmation toast. A failure or any other reply dismisses the dialog and shows an
 * error toast. Both paths do nothing once the fragment is no longer added.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import br.com.solbelio.lojista.models.ResponseStatus;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MinimumOrderValueCallback implements Callback<ResponseStatus> {
    public final RestaurantSettingsFragment this$0;
    public final ProgressDialog $progressDialog;
    /**
     * The value must parse with Float.parseFloat. It is parsed only after a success reply, so
     * "25.50" is stored as 25.5f.
     */
    public final String value;

    public MinimumOrderValueCallback(RestaurantSettingsFragment restaurantSettingsFragment, ProgressDialog progressDialog, String str) {
        this.this$0 = restaurantSettingsFragment;
        this.$progressDialog = progressDialog;
        this.value = str;
    }

    @Override
    public void onFailure(Call<ResponseStatus> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // An answer that comes after the user left the screen is dropped.
        if (!this.this$0.isAdded()) return;
        // The dialog is dismissed before the toast, so the screen is usable again whatever the
        // outcome.
        this.$progressDialog.dismiss();
        FragmentActivity activity = this.this$0.getActivity();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        // Length 0 is Toast.LENGTH_SHORT.
        Toast makeText = Toast.makeText(activity, "Erro ao se comunicar com o servidor.", 0);
        makeText.show();
        Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(\u2026         show()\n        }");
    }

    @Override
    public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (!this.this$0.isAdded()) return;
        // Only a "success" answer is stored and reported as saved. Retrofit gives a null body for
        // non-2xx responses; those and any other status show an error.
        this.$progressDialog.dismiss();
        ResponseStatus body = response.body();
        if (body == null || !"success".equals(body.getStatus())) {
            // A non-success body shows the server's own message, and a null body shows the fixed
            // communication-error text. Nothing is stored in either case.
            Toast.makeText(this.this$0.getActivity(), body == null ? "Erro ao se comunicar com o servidor." : body.getMessage(), 0).show();
            return;
        }
        Preference preferenceScreen = this.this$0.getPreferenceScreen();
        Intrinsics.checkNotNullExpressionValue(preferenceScreen, "preferenceScreen");
        // apply() makes the new value visible in memory at once and writes it to disk in the
        // background.
        preferenceScreen.getSharedPreferences().edit().putFloat("pref_order_minimum_value", Float.parseFloat(this.value)).apply();
        FragmentActivity activity = this.this$0.getActivity();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        Toast makeText = Toast.makeText(activity, "Valor m\u00ednimo para pedido atualizado com sucesso.", 0);
        makeText.show();
        Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(\u2026         show()\n        }");
    }
}
