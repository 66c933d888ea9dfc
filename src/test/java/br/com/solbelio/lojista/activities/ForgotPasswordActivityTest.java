/*
 * Tests the forgot-password screen. open() reaches it through the login screen's link, types an
 * e-mail and taps send. A known e-mail gets a confirmation dialog and is recorded by the fake
 * server, while an unknown one shows the server's message on screen. Closing the screen
 * mid-request leaves no dialog behind, and a malformed address or lost connection sends nothing.
 * showsText searches a view tree for an exact text, for dialogs whose views have no fixed ids.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;

public class ForgotPasswordActivityTest extends StoreTestCase {

    /** Opens the screen as the user does, from the login screen's link, and types the e-mail. */
    private ForgotPasswordActivity open(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgotPassword).performClick();
        // The link's intent is used to build the screen, so a wrong link target would fail here.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.etForgotPasswordEmail)).setText(email);
        screen.findViewById(R.id.btnForgotPassword).performClick();
        return screen;
    }

    /**
     * Depth-first search: true if the view itself, or any descendant, is a TextView whose whole
     * text equals the given text.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void knownEmailGetsTheCheckYourMailDialog() {
        ForgotPasswordActivity screen = open("maria@sabordavila.com.br");
        // Waits until the latest dialog is an AlertDialog; tapping its positive button then
        // finishes the screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Confira o seu e-mail"));
        // The fake server appends each requested e-mail to password_recoveries.
        assertEquals("maria@sabordavila.com.br", SERVER.state().getAsJsonArray("password_recoveries").get(0).getAsString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(screen::isFinishing);
    }

    @Test
    public void unknownEmailShowsTheServersMessage() {
        ForgotPasswordActivity screen = open("ninguem@sabordavila.com.br");
        waitUntil(() -> showsText(screen.getWindow().getDecorView(), "E-mail não cadastrado."));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closingWhileTheRequestIsInFlightLeavesNoDialog() {
        // Built directly, not through the login link, so the controller can destroy it later.
        ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        ForgotPasswordActivity screen = controller.get();
        ((TextView) screen.findViewById(R.id.etForgotPasswordEmail)).setText("maria@sabordavila.com.br");
        screen.findViewById(R.id.btnForgotPassword).performClick();
        assertTrue(screen.progressDialog.isShowing());
        // Destroying the screen while the request is in flight must dismiss the progress dialog.
        controller.pause().stop().destroy();
        assertFalse(screen.progressDialog.isShowing());
        // Once the server has recorded the request, the test waits 500 ms more so that a late
        // reply could arrive; no AlertDialog may follow it.
        waitUntil(() -> SERVER.state().getAsJsonArray("password_recoveries").size() == 1);
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void malformedOrOfflineSendsNothing() {
        // "maria@" fails the e-mail check, so the field shows an error and no request goes out.
        ForgotPasswordActivity screen = open("maria@");
        assertEquals("Informe um e-mail válido", ((TextInputLayout) screen.findViewById(R.id.tilForgotPasswordEmail)).getError().toString());

        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((TextView) screen.findViewById(R.id.etForgotPasswordEmail)).setText("maria@sabordavila.com.br");
        screen.findViewById(R.id.btnForgotPassword).performClick();
        assertFalse(screen.progressDialog.isShowing());
        // A count of zero covers both attempts: the malformed one and the one made offline.
        assertEquals(0, SERVER.state().getAsJsonArray("password_recoveries").size());
    }
}
