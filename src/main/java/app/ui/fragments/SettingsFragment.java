/*
 * Shows the app's main preference screen and handles taps on its entries. onCreatePreferences
 * loads the screen from XML. Each onResume fills in summaries and registers this fragment as the
 * click listener of four entries. onPreferenceClick then acts by key: it opens printer setup,
 * shows the version, opens the system app details page, or asks to log out. Logging out clears the
 * stored session from the authentication preferences and starts the login screen.
 * onSharedPreferenceChanged keeps the notification switch in step with its stored value.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AddPrinterActivity;
import br.com.solbelio.lojista.activities.LoginActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.jetbrains.anko.AnkoLogger;

public final class SettingsFragment extends PreferenceFragmentCompat implements AnkoLogger, Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // A null key or a key without a case does nothing, and the click is reported as handled in
        // every case by returning true.
        String key = preference.getKey();
        if (key != null) {
            switch (key) {
                case "pref_print": {
                    Intent intent = new Intent(requireContext(), AddPrinterActivity.class);
                    requireContext().startActivity(intent);
                    break;
                }
                case "pref_version": {
                    Toast toast = Toast.makeText(requireContext(), "Vers\u00e3o: 1.12.0", 0);
                    toast.show();
                    break;
                }
                case "pref_device_information": {
                    Context context = getContext();
                    // Guarded because getContext returns null once the fragment is detached; the
                    // other branches use requireContext, which throws instead.
                    if (context != null) {
                        // Opens the system settings page for this app, using a package URI built
                        // from the context's package name.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                    break;
                }
                case "pref_logout": {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
                    builder.setTitle("Encerrar sess\u00e3o");
                    builder.setMessage("Deseja realmente encerrar sua sess\u00e3o no aplicativo?");
                    // The OK action runs later, when the button is pressed, so requireContext is
                    // called at that moment.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // Clears the stored session and returns to the login screen
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            Context context = SettingsFragment.this.requireContext();
                            SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("is_logged_in", false);
                            editor.remove("user_id");
                            editor.remove("email");
                            editor.remove("display_name");
                            editor.remove("api_key");
                            editor.remove("company_id");
                            editor.remove("company_name");
                            editor.remove("logo_url");
                            // commit writes synchronously, so the session is removed before the
                            // login screen starts.
                            editor.commit();
                            Intent intent = new Intent(SettingsFragment.this.requireContext(), LoginActivity.class);
                            intent.addFlags(268468224);
                            SettingsFragment.this.requireContext().startActivity(intent);
                        }
                    });
                    // Cancel only dismisses the dialog; being cancelable also lets a back press or
                    // an outside tap close it without logging out.
                    builder.setNegativeButton("Cancelar", DismissListener.INSTANCE);
                    builder.setCancelable(true);
                    builder.show();
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        String summary;
        super.onResume();
        // findPreference returns null for a key missing from pref_main, so each key used here must
        // exist in that XML.
        Preference printPreference = findPreference("pref_print");
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // When a printer is flagged as set up, the summary is its saved name; with
        // pref_print_has_printer false it reads "(sem impressora)".
        if (preferenceScreen.getSharedPreferences().getBoolean("pref_print_has_printer", false)) {
            PreferenceScreen preferenceScreen2 = getPreferenceScreen();
            summary = preferenceScreen2.getSharedPreferences().getString("pref_print_printer_name", "");
        } else {
            summary = "(sem impressora)";
        }
        printPreference.setSummary(summary);
        // Listeners are set again on every resume; setting the same listener only replaces it.
        printPreference.setOnPreferenceClickListener(this);
        Preference versionPreference = findPreference("pref_version");
        versionPreference.setSummary("1.12.0");
        versionPreference.setOnPreferenceClickListener(this);
        Preference logoutPreference = findPreference("pref_logout");
        logoutPreference.setOnPreferenceClickListener(this);
        PreferenceScreen preferenceScreen3 = getPreferenceScreen();
        preferenceScreen3.getSharedPreferences().getBoolean("pref_notification_open_screen", true);
        Preference deviceInfoPreference = findPreference("pref_device_information");
        deviceInfoPreference.setOnPreferenceClickListener(this);
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public void onCreatePreferences(Bundle bundle, String str) {
        addPreferencesFromResource(R.xml.pref_main);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // org.jetbrains.anko.AnkoLogger
    public String getLoggerTag() {
        // Delegates to Anko's default implementation for the log tag.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        boolean isChecked;
        // Only the notification switch is handled; changes to other keys are ignored.
        if ("pref_notification_open_screen".equals(str)) {
            // A missing value counts as true, the same default onResume reads.
            if (sharedPreferences.getBoolean(str, true)) {
                isChecked = true;
            } else {
                isChecked = false;
            }
            SwitchPreference switchPreference = (SwitchPreference) findPreference(str);
            // findPreference may return null, for example if the key is missing from the screen.
            if (switchPreference != null) {
                switchPreference.setChecked(isChecked);
            }
        }
    }
}
