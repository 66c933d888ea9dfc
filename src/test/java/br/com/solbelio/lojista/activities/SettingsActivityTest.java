/*
 * Walks a logged-in user from the main screen's drawer into the settings screen and clicks through
 * its preferences in turn. For each one it checks the summary, the screen or intent it starts, the
 * stored value it flips or the dialog it shows. A single SettingsActivity and preference fragment
 * serve every step, so order matters: the printer summary is read before and after the stored
 * printer values change, and logout comes last because its dialog is the final state checked.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;

/** J18: the app settings, opened from the drawer. */
public class SettingsActivityTest extends StoreTestCase {

    @Test
    public void settingsShowAndAct() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Robolectric records started activities instead of launching them; this intent is read
        // back and passed to buildActivity, so SettingsActivity gets exactly what MainActivity
        // sent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
        SettingsActivity settings = controller.get();
        // The fragment is looked up in android.R.id.content, so the settings screen must place its
        // preference fragment directly as its content.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);

        Preference print = fragment.findPreference("pref_print");
        assertEquals("(sem impressora)", print.getSummary());
        print.performClick();
        assertEquals(AddPrinterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Back from choosing a printer, the summary names it.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("pref_print_has_printer", true).putString("pref_print_printer_name", "MPT-II").commit();
        // The printer values were written straight to preferences, so the assertion below relies
        // on the summary being refreshed by a pause and resume rather than by the write itself.
        controller.pause().resume();
        assertEquals("MPT-II", print.getSummary());

        Preference version = fragment.findPreference("pref_version");
        assertEquals("1.12.0", version.getSummary());
        version.performClick();
        assertEquals("Versão: 1.12.0", ShadowToast.getTextOfLatestToast());

        fragment.findPreference("pref_device_information").performClick();
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:br.com.solbelio.lojista", details.getData().toString());

        fragment.findPreference("pref_notification_open_screen").performClick();
        // The read defaults to true, so the assertion passes only if the click actually stored
        // false, not if the key were merely absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("pref_notification_open_screen", true));

        fragment.findPreference("pref_logout").performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("Deseja realmente encerrar sua sessão no aplicativo?",
                ((TextView) logout.findViewById(android.R.id.message)).getText().toString());
    }
}
