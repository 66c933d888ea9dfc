/*
 * Turns the text in the minimum order value field into a dot-decimal number string and, when
 * online, sends it to the store API. The user's id, API key and company id are read from the
 * authentication preferences, and a progress dialog is shown. MinimumOrderValueCallback receives
 * that dialog and the same string. It dismisses the dialog and stores the value once the server
 * answers success.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;

import br.com.solbelio.lojista.models.User;

import com.google.android.material.textfield.TextInputEditText;

import app.api.ApiService;
import app.phone.ConnectivityChecker;

import java.util.regex.Pattern;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.anko.AndroidDialogsKt;

/**
 * Saves the minimum order value entered in the dialog, sending it as a dot-decimal string.
 */
public final class SaveMinimumOrderValueListener implements DialogInterface.OnClickListener {
    public final RestaurantSettingsFragment fragment;
    public final TextInputEditText valueField;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TextInputEditText field = this.valueField;
        Editable text = field.getText();
        String valueString = text.toString();
        // Dots are removed as thousands marks before the comma becomes the decimal point: "R$
        // 2.000,00" goes to "2000,00" and then "2000.00".
        String cleanValueString = Pattern.compile("[.R$ ]").matcher(valueString).replaceAll("");
        // Each comma becomes a dot; text with no comma, such as "R$ 12", ends up as "12".
        String newminOrderValue = Pattern.compile("[,]").matcher(cleanValueString).replaceAll(".");

        RestaurantSettingsFragment settingsFragment = this.fragment;
        int defaultState = RestaurantSettingsFragment.DEFAULT_STATE;
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(settingsFragment.getActivity());
        // With no connection, nothing is sent and no progress dialog appears.
        if (connectivityChecker.isConnected()) {
            Context context = settingsFragment.requireContext();
            // The dialog stays up until MinimumOrderValueCallback dismisses it.
            ProgressDialog loading = AndroidDialogsKt.indeterminateProgressDialog(context, "Por favor, aguarde...", "Salvando valor mínimo", null);
            Context context2 = settingsFragment.requireContext();
            // Missing keys fall back to 0 or the empty string.
            SharedPreferences sharedPreferences = context2.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
            SharedPreferences prefs = sharedPreferences;
            // Of this User, only the id, API key and company id are sent.
            User user = new User(prefs.getInt("user_id", 0), prefs.getString("email", ""), prefs.getString("display_name", ""), prefs.getString("api_key", ""), prefs.getInt("company_id", 0), prefs.getString("logo_url", ""));
            user.setCompanyName(prefs.getString("company_name", ""));
            Retrofit.Builder builder = (new Retrofit.Builder()).baseUrl(ApiService.BASE_URL);
            // The cleaned string goes both to the server and to the callback, which stores it as a
            // float only if the server answers success.
            Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create()).build();
            (retrofit.create(ApiService.class)).updateMinimumOrderValue(user.getId(), user.getApiKey(), user.getCompanyId(), newminOrderValue).enqueue(new MinimumOrderValueCallback(settingsFragment, loading, newminOrderValue));
        }
    }

    public SaveMinimumOrderValueListener(RestaurantSettingsFragment fragment, TextInputEditText valueField) {
        this.fragment = fragment;
        this.valueField = valueField;
    }
}
