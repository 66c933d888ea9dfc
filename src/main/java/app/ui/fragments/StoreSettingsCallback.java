/*
 * Handles the answer to the settings request sent by fetchStoreSettings. On success it saves the
 * store-open flag to the default preferences, shows the open or closed banner, gives feedback if
 * asked, and sets the switch without running its listener, which also turns on switchListening. A
 * failed request shows a toast.
 */
package app.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Settings;
import br.com.solbelio.lojista.models.SettingsResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StoreSettingsCallback implements Callback<SettingsResponse> {
    public final Context context;
    public final OrdersInProgressFragment fragment;
    /**
     * True only when fetchStoreSettings is called with true.
     */
    public final boolean showFeedback;

    public StoreSettingsCallback(Context context, OrdersInProgressFragment fragment, boolean z) {
        this.context = context;
        this.fragment = fragment;
        this.showFeedback = z;
    }

    @Override
    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
        // An answer for a fragment whose screen is gone (turned or left) is dropped.
        if (!this.fragment.isAdded() || this.fragment.getView() == null) return;
        SettingsResponse settingsResponse = response.body();
        // Retrofit gives a null body for non-2xx responses; like an error status, that changes
        // nothing.
        if (settingsResponse == null) {
            return;
        }
        // Any other status leaves the preferences, banners and switch as they were, and
        // switchListening unchanged.
        if (Objects.equals(settingsResponse.getStatus(), "success")) {
            Settings settings = settingsResponse.getSettings();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = sp.edit();
            // A null flag keeps the saved value; with no saved value it is read back below as
            // true.
            if (settings.getStoreIsOpen() != null) {
                edit.putBoolean("pref_open_store", settings.getStoreIsOpen()).commit();
            }
            edit.commit();
            OrdersInProgressFragment ordersInProgressFragment = this.fragment;
            boolean z = this.showFeedback;
            // Reads back the saved value, so the banners and switch follow the preference and not
            // the raw response.
            boolean storeOpen = PreferenceManager.getDefaultSharedPreferences(ordersInProgressFragment.getContext()).getBoolean("pref_open_store", true);
            RelativeLayout relativeLayout = ordersInProgressFragment.rlStoreOpen;
            if (storeOpen) {
                relativeLayout.setVisibility(0);
                RelativeLayout relativeLayout2 = ordersInProgressFragment.rlStoreClosed;
                relativeLayout2.setVisibility(8);
                if (z) {
                    Context fragmentContext = ordersInProgressFragment.getContext();
                    if (fragmentContext != null) {
                        Toast toast = Toast.makeText(fragmentContext, "Estabelecimento aberto com sucesso.", 0);
                        toast.show();
                    }
                }
            } else {
                relativeLayout.setVisibility(8);
                RelativeLayout relativeLayout4 = ordersInProgressFragment.rlStoreClosed;
                relativeLayout4.setVisibility(0);
                if (z) {
                    // Feedback for a closed store is an error dialog; Ajustar hands over to
                    // OpeningHoursDialogListener and Cancelar does nothing.
                    AlertDialog create = new AlertDialog.Builder(ordersInProgressFragment.getContext()).create();
                    create.setTitle("Erro ao abrir");
                    create.setMessage("Fora do hor\u00e1rio de delivery, ajuste seu hor\u00e1rio.");
                    create.setIcon(R.drawable.ic_warning_red);
                    create.setButton("Ajustar", new OpeningHoursDialogListener(ordersInProgressFragment));
                    create.setButton2("Cancelar", NoOpDialogListener.INSTANCE);
                    create.show();
                }
            }
            // Update the switch without triggering its change listener
            ordersInProgressFragment.switchListening = false;
            SwitchCompat storeSwitch = ordersInProgressFragment.swOpenStore;
            storeSwitch.setChecked(storeOpen);
            // This is also where switchListening first becomes true, so until a successful answer
            // arrives, changes to the switch send no request.
            ordersInProgressFragment.switchListening = true;
        }
    }

    @Override
    public void onFailure(Call<SettingsResponse> call, Throwable t2) {
        // Uses the context captured when the request was made.
        Toast.makeText(this.context, "Falha ao comunicar com o servidor.", 0).show();
    }
}
