/*
 * Tests the login screen. A good login stores the session values, registers the device with its
 * push token on the fake server, saves the user to the local database and opens the main screen.
 * Empty or malformed fields are refused before anything is sent, and the server's errors show in a
 * dialog and on the matching field. open() builds the screen with both fields filled but does not
 * submit.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.app.Databases;
import br.com.solbelio.lojista.models.User;

public class LoginActivityTest extends StoreTestCase {

    private LoginActivity open(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etLoginEamil)).setText(email);
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText(password);
        return login;
    }

    /**
     * Returns null, not "", when no error shows, so the tests can assertNull once an error is
     * cleared.
     */
    private static String error(LoginActivity login, int layout) {
        CharSequence error = ((TextInputLayout) login.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void logInStoresSessionUserAndDeviceThenOpensMain() {
        // The token is put in its preferences file before login so that the device registration
        // carries it.
        context().getSharedPreferences("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE).edit()
                .putString("fcm_token", "token-do-aparelho").commit();
        LoginActivity login = open("joao@cantinhodoacai.com.br", "acai2026");
        // The IME's GO action on the password submits, as the login button does.
        ((TextView) login.findViewById(R.id.etLoginPassword)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        // The next started activity is read only after the screen is finishing.
        waitUntil(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(session().getBoolean("is_logged_in", false));
        // This account's user_id and company_id are both 2.
        assertEquals(2, session().getInt("user_id", 0));
        assertEquals("ca-8d3e6b0f52", session().getString("api_key", ""));
        assertEquals(2, session().getInt("company_id", 0));
        assertEquals("Cantinho do Açaí", session().getString("company_name", ""));

        // Device registration and the local user record are waited for separately, since they can
        // finish after the screen does.
        waitUntil(() -> SERVER.state().getAsJsonArray("devices").size() == 1);
        JsonObject device = SERVER.state().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(2, device.get("user_id").getAsInt());
        assertEquals("token-do-aparelho", device.get("notification_token").getAsString());

        waitUntil(() -> Databases.users(context()).size() == 1);
        User stored = Databases.users(context()).get(0);
        assertEquals("joao@cantinhodoacai.com.br", stored.getEmail());
        assertEquals("Cantinho do Açaí", stored.getCompanyName());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeSending() {
        LoginActivity login = open("", "pizza123");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Informe o seu e-mail", error(login, R.id.tilLoginEamil));

        ((TextView) login.findViewById(R.id.etLoginEamil)).setText("maria@sabordavila");
        login.findViewById(R.id.btnLogin).performClick();
        // An address without a dot after the domain still counts as malformed.
        assertEquals("Informe um e-mail válido", error(login, R.id.tilLoginEamil));

        ((TextView) login.findViewById(R.id.etLoginEamil)).setText("maria@sabordavila.com.br");
        // Changing the text clears the error without another tap.
        assertNull(error(login, R.id.tilLoginEamil));
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText("   ");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Informe a sua senha", error(login, R.id.tilLoginPassword));
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText("pizza123");
        assertNull(error(login, R.id.tilLoginPassword));

        // None of these attempts showed the progress dialog or logged in, so all were stopped
        // before sending.
        assertFalse(login.progressDialog.isShowing());
        assertFalse(session().getBoolean("is_logged_in", false));
    }

    private static String shownError(LoginActivity login) {
        // Waits until the progress dialog is gone and a different dialog is the latest, the error
        // dialog.
        waitUntil(() -> !login.progressDialog.isShowing() && ShadowDialog.getLatestDialog() != login.progressDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Erro", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // performClick returns true only when the neutral button has a click listener.
        assertTrue(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unknownEmailAndWrongPasswordShowTheirErrors() {
        LoginActivity login = open("ninguem@sabordavila.com.br", "pizza123");
        login.findViewById(R.id.btnLogin).performClick();
        // The dialog shows the server's message with a full stop, while the field error has none.
        assertEquals("E-mail não cadastrado.", shownError(login));
        assertEquals("E-mail não cadastrado", error(login, R.id.tilLoginEamil));

        // A fresh screen, so the earlier e-mail error does not carry over.
        login = open("maria@sabordavila.com.br", "pizza321");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Senha incorreta.", shownError(login));
        assertEquals("Senha incorreta", error(login, R.id.tilLoginPassword));
        assertFalse(login.isFinishing());
        assertFalse(session().getBoolean("is_logged_in", false));
    }
}
