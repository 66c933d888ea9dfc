/*
 * Opens SettingsActivity through the drawer's settings item and checks the logout preference.
 * Cancelling its dialog keeps the session. Confirming it clears is_logged_in, removes api_key and
 * user_id, and starts LoginActivity with the NEW_TASK and CLEAR_TASK flags.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.activities.LoginActivity;
import br.com.solbelio.lojista.activities.MainActivity;
import br.com.solbelio.lojista.activities.SettingsActivity;

public class SettingsFragmentTest extends StoreTestCase {

    @Test
    public void logoutClearsTheSessionAndOpensLoginOnANewTask() {
        logIn("maria@sabordavila.com.br");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_settings));
        // Selecting the item only records the settings intent, which is then used to build
        // SettingsActivity.
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // The preference screen is the fragment placed in android.R.id.content.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);

        fragment.findPreference("pref_logout").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button just closes the dialog, so is_logged_in stays true.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(session().getBoolean("is_logged_in", false));

        fragment.findPreference("pref_logout").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the logout that the next wait watches through the session.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> !session().getBoolean("is_logged_in", true));
        assertFalse(session().contains("api_key"));
        assertFalse(session().contains("user_id"));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Together the two flags start login on a fresh task, clearing the screens under it, so
        // back cannot return to the logged-out ones.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
