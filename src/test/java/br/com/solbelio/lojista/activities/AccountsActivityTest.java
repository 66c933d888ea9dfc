/*
 * Drives the account switcher through the real screens: a genuine login stores the first account,
 * the drawer header opens the accounts screen, and the add-account screen adds further accounts
 * against the test server. Each helper builds the next screen from the intent the previous one
 * queued, so the calls must run in that order. Outcomes are read from three places: the session
 * preferences, the local user table through Databases.users, and the server's JSON state. Toasts
 * and TextInputLayout errors carry the result of refused or failed additions.
 */
package br.com.solbelio.lojista.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.StoreTestCase;
import br.com.solbelio.lojista.app.Databases;
import br.com.solbelio.lojista.models.User;

public class AccountsActivityTest extends StoreTestCase {

    /** Logs in through the login screen, which stores the account, and opens the accounts screen from the drawer header. */
    private ActivityController<AccountsActivity> openAccounts() {
        // LoginActivity is driven directly instead of through logIn(), so the session and the
        // stored account both come from the app's own login path.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etLoginEamil)).setText("maria@sabordavila.com.br");
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText("pizza123");
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes only after the server has answered and the session is written;
        // until then there is no next intent to read.
        waitUntil(login::isFinishing);
        // MainActivity is built from the intent the login screen queued, so it receives whatever
        // extras the login passes on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The account is written to the local database asynchronously; waiting for exactly one
        // stored user keeps the accounts screen from opening on an empty list.
        waitUntil(() -> Databases.users(context()).size() == 1);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header's change-account button queues the AccountsActivity intent that is read on
        // the next line.
        header.findViewById(R.id.ib_change_account).performClick();
        ActivityController<AccountsActivity> accounts = Robolectric.buildActivity(AccountsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // rows() counts laid-out children of a visible list, so this waits until the account is
        // shown, not merely loaded.
        waitUntil(() -> rows(accounts.get()) == 1);
        return accounts;
    }

    /**
     * A hidden list counts as 0 even if it still holds children, so waits on this value only pass
     * once the list is actually displayed.
     */
    private static int rows(AccountsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_accounts);
        return list.getVisibility() == View.VISIBLE ? list.getChildCount() : 0;
    }

    /**
     * Only laid-out children are searched; an account with no bound row raises an AssertionError
     * naming the e-mail.
     */
    private static View row(AccountsActivity screen, String email) {
        RecyclerView list = screen.findViewById(R.id.rv_accounts);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (email.equals(((TextView) row.findViewById(R.id.tv_account_email)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + email);
    }

    /**
     * The account in use is marked by its row's iv_account_current image being visible.
     */
    private static boolean isCurrent(AccountsActivity screen, String email) {
        return row(screen, email).findViewById(R.id.iv_account_current).getVisibility() == View.VISIBLE;
    }

    /** Adds an account through the add-account screen opened by the accounts screen's button. */
    private static AddAccountActivity addAccount(AccountsActivity screen, String email, String password) {
        // The click handler is called directly, so a null View is enough; the intent it starts is
        // picked up next.
        screen.onAddAccountButtonClick(null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
        ((TextView) add.findViewById(R.id.et_add_account_email)).setText(email);
        ((TextView) add.findViewById(R.id.et_add_account_password)).setText(password);
        // Submission is asynchronous; callers wait for a toast, a field error or isFinishing to
        // learn the result.
        add.onButtonClick(null);
        return add;
    }

    /**
     * String.valueOf turns an absent error into "null", so an equality check against expected text
     * fails instead of throwing.
     */
    private static String error(AddAccountActivity add, int layout) {
        return String.valueOf(((TextInputLayout) add.findViewById(layout)).getError());
    }

    /**
     * An FCM token is stored before anything else so that adding an account has a token to
     * register, which the devices check below relies on.
     */
    @Test
    public void addSwitchAndDeleteAccounts() {
        context().getSharedPreferences("br.com.solbelio.lojista.FCM", Context.MODE_PRIVATE).edit().putString("fcm_token", "token").commit();
        ActivityController<AccountsActivity> controller = openAccounts();
        AccountsActivity screen = controller.get();
        assertTrue(isCurrent(screen, "maria@sabordavila.com.br"));

        // The accounts screen is paused while the add screen is in front, as on a device; resuming
        // it later triggers the reload that the two-row wait observes.
        controller.pause();
        AddAccountActivity add = addAccount(screen, "joao@cantinhodoacai.com.br", "acai2026");
        waitUntil(add::isFinishing);
        waitUntil(() -> "Conta adicionada com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
        // The session now belongs to the newly added account, id 2, and both accounts are stored
        // locally.
        assertEquals(2, session().getInt("user_id", 0));
        assertEquals(2, Databases.users(context()).size());
        // The added account is the one in use now, and its device token is registered.
        waitUntil(() -> SERVER.state().getAsJsonArray("devices").toString().contains("\"user_id\":2"));
        // Resuming reloads the list, which now shows the new account as the current one.
        controller.resume();
        waitUntil(() -> rows(screen) == 2);
        assertTrue(isCurrent(screen, "joao@cantinhodoacai.com.br"));
        assertFalse(isCurrent(screen, "maria@sabordavila.com.br"));
        // Choosing the account already in use is refused with a toast and leaves the session
        // unchanged.
        row(screen, "joao@cantinhodoacai.com.br").findViewById(R.id.btn_account_use).performClick();
        assertEquals("Esta conta já está sendo usada.", ShadowToast.getTextOfLatestToast());

        // Using the other account rewrites the session and reloads the list.
        row(screen, "maria@sabordavila.com.br").findViewById(R.id.btn_account_use).performClick();
        // The switch writes the session at once: the id, API key and company name of the first
        // account are in place right after the click.
        assertEquals(1, session().getInt("user_id", 0));
        assertEquals("sv-4f9c2a7e1b", session().getString("api_key", ""));
        assertEquals("Pizzaria Sabor da Vila", session().getString("company_name", ""));
        waitUntil(() -> isCurrent(screen, "maria@sabordavila.com.br"));
        assertFalse(isCurrent(screen, "joao@cantinhodoacai.com.br"));

        // The account in use can't be deleted; another one can, after confirming.
        row(screen, "maria@sabordavila.com.br").findViewById(R.id.btn_account_delete).performClick();
        // The account in use cannot be deleted; only a toast appears and no dialog opens.
        assertEquals("A conta usada atualmente não pode ser excluída. Primeiro adicione ou escolha outra conta.", ShadowToast.getTextOfLatestToast());
        row(screen, "joao@cantinhodoacai.com.br").findViewById(R.id.btn_account_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The other account is deleted once the confirm dialog's positive button is tapped.
        waitUntil(() -> "Conta excluída.".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> rows(screen) == 1);
        assertNotNull(row(screen, "maria@sabordavila.com.br"));
        assertEquals(1, Databases.users(context()).size());
        // Only the first account, id 1, is left in the local table.
        assertEquals(1, Databases.users(context()).get(0).getId());
    }

    /** A reload reads the accounts in the background and changes the shown list only on the UI thread. */
    @Test
    public void reloadChangesTheShownListOnlyOnTheUiThread() throws InterruptedException {
        // openAccounts waits for the first load, so accounts already holds one shown User.
        AccountsActivity screen = openAccounts().get();
        User shown = screen.accounts.get(0);
        screen.loadAccounts();
        // The sleep lets the background read finish without running the main looper, so a list
        // replaced off the UI thread would already show up here.
        Thread.sleep(500);
        // The same instance means the worker thread has not touched the shown list.
        assertSame(shown, screen.accounts.get(0));
        // Once the looper runs, the posted update swaps in freshly read User objects.
        waitUntil(() -> screen.accounts.get(0) != shown);
        assertEquals(1, rows(screen));
    }

    @Test
    public void addingAStoredAccountOrAWrongOneIsRefused() {
        AccountsActivity screen = openAccounts().get();
        // Adding the account that is already stored is refused with a toast, and the add screen
        // stays open.
        AddAccountActivity add = addAccount(screen, "maria@sabordavila.com.br", "pizza123");
        waitUntil(() -> "Conta já adicionada.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // A known e-mail with a wrong password puts the error on the password field, while an
        // unknown e-mail puts it on the e-mail field.
        AddAccountActivity wrongPassword = addAccount(screen, "joao@cantinhodoacai.com.br", "acai");
        waitUntil(() -> "Senha incorreta".equals(error(wrongPassword, R.id.til_add_account_password)));
        AddAccountActivity unknown = addAccount(screen, "ninguem@cantinhodoacai.com.br", "acai");
        waitUntil(() -> "E-mail não cadastrado".equals(error(unknown, R.id.til_add_account_email)));
        // None of the refused attempts stored an account or moved the session away from user 1.
        assertEquals(1, Databases.users(context()).size());
        assertEquals(1, session().getInt("user_id", 0));
    }

    @Test
    public void aServerFaultWhileAddingAnAccountIsReported() {
        // The account is opened first so that the server is only broken for the addition.
        AccountsActivity screen = openAccounts().get();
        // A broken record past the known users makes the server's lookup fail with 500, a reply with no body.
        SERVER.state().getAsJsonArray("users").add("broken");
        // With the users array holding a non-object, any lookup on the server fails, whatever
        // e-mail is sent.
        AddAccountActivity add = addAccount(screen, "ninguem@cantinhodoacai.com.br", "acai");
        waitUntil(() -> "Erro ao adicionar conta. Tente novamente!".equals(ShadowToast.getTextOfLatestToast()));
        // A server fault keeps the add screen open and stores nothing.
        assertFalse(add.isFinishing());
        assertEquals(1, Databases.users(context()).size());
    }
}
