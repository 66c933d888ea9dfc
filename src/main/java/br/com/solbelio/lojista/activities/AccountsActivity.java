/*
 * Lists the accounts stored in the local database and lets the user switch the active account or
 * delete one. The active account is kept in the AUTHENTICATION shared preferences. loadAccounts
 * reads those preferences, fetches every stored user on a background thread, marks the one whose
 * id matches as default and swaps the result into accounts on the UI thread. onResume puts the
 * screen into its loading state and calls loadAccounts, so the list is rebuilt each time the
 * screen comes back, including after AddAccountActivity. useAccount rewrites those preferences and
 * reloads, while deleteAccount removes a row in a transaction and passes the position to
 * AccountDeleteHandler.
 */
package br.com.solbelio.lojista.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.User;

import app.phone.NotificationHelper;
import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;
import app.adapter.AccountsAdapter;
import app.admin.ui.AccountDeleteHandler;
import app.admin.ui.AccountDeleteOwner;
import app.admin.ui.AccountsLoadOwner;
import app.admin.ui.AccountsLoadedHandler;
import app.admin.ui.AccountsRefreshListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Activity que traz a lista de contas
 */
public final class AccountsActivity extends AppCompatActivity implements AccountsAdapter.AccountActionListener {

    public static final int DEFAULT_CODE = 0;

    /**
     * Backing list for the screen: loadAccounts' UI-thread block clears and refills it, and
     * deleteAccount and useAccount index into it by position.
     */
    public ArrayList<User> accounts = new ArrayList<>();
    public AccountsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);

        // Views are fetched through findViewCached, so the repeated lookups in onResume and
        // showEmptyState reuse one reference per id.
        final RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_accounts);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is handed the accounts list object itself, the same one that loadAccounts
        // later clears and refills.
        AccountsAdapter accountsAdapter = new AccountsAdapter(this, this.accounts, recyclerView);
        this.adapter = accountsAdapter;

        recyclerView.setAdapter(this.adapter);
        // This activity implements AccountActionListener through deleteAccount and useAccount,
        // which both take an item position.
        adapter.listener = this;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.srl_accounts);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh is delegated to AccountsRefreshListener, built around this activity.
        swipeRefreshLayout.setOnRefreshListener(new AccountsRefreshListener(this));
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each view is null-checked because findViewCached returns whatever findViewById gives,
        // and that is null when the id is not in the inflated layout.
        if ((TextView) findViewCached(R.id.tv_no_accounts) != null) {
            TextView noAccountsText = (TextView) findViewCached(R.id.tv_no_accounts);
            noAccountsText.setVisibility(View.GONE);
        }

        if ((RecyclerView) findViewCached(R.id.rv_accounts) != null) {
            RecyclerView accountsList = (RecyclerView) findViewCached(R.id.rv_accounts);
            accountsList.setVisibility(View.GONE);
        }

        // Loading state: the empty message and the list are hidden and the spinner is shown.
        // showEmptyState applies the opposite settings for the empty case.
        if ((ProgressBar) findViewCached(R.id.pb_accounts) != null) {

            ProgressBar progressBar = (ProgressBar) findViewCached(R.id.pb_accounts);
            progressBar.setVisibility(View.VISIBLE);
        }

        // Reloading here rather than in onCreate rebuilds the list whenever the activity returns
        // to the foreground.
        this.loadAccounts();
    }

	//Cacheamento de views
    public View findViewCached(int id) {
        // The cache is created on first use and keyed by the boxed view id. A null result is
        // stored too, but because the test is on the stored value, findViewById runs again on the
        // next call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Maps view ids to views. It is null until the first findViewCached call.
     */
    public HashMap viewCache;

	//Carrega as contas salvas e marca a conta em uso
    public final void loadAccounts() {
        // Background body for Anko's doAsync. The arity of 1 given to Lambda matches its single
        // AnkoAsyncContext argument.
        final class LoadAccountsTask extends Lambda<Unit> implements Function1<AnkoAsyncContext<AccountsActivity>, Unit> {

            LoadAccountsTask() {
                super(1);
            }

            @Override
            public Unit invoke(AnkoAsyncContext<AccountsActivity> asyncContext) {
                Context context = AccountsActivity.this.getApplicationContext();
                // Mode 0 is Context.MODE_PRIVATE. useAccount reads and writes this same preference
                // file.
                SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);

                User logged;
                // When is_logged_in is false, logged stays null and no stored account is marked
                // default.
                if (sharedPreferences.getBoolean("is_logged_in", false)) {
                    int user_id = sharedPreferences.getInt("user_id", 0);
                    String email = sharedPreferences.getString("email", "");
                    String display_name = sharedPreferences.getString("display_name", "");
                    String api_key = sharedPreferences.getString("api_key", "");
                    int company_id = sharedPreferences.getInt("company_id", 0);
                    String company_name = sharedPreferences.getString("company_name", "");
                    String logo_url = sharedPreferences.getString("logo_url", "");
                    logged = new User(user_id, email, display_name, api_key, company_id, logo_url);
                    logged.setCompanyName(company_name);
                } else {
                    logged = null;
                }

                // The rows are gathered here, off the UI thread, and swapped into the shown list
                // on the UI thread below, so the adapter never sees it change under it and
                // overlapping loads do not duplicate accounts.
                final ArrayList<User> loaded = new ArrayList<>();
                Context applicationContext = AccountsActivity.this.getApplicationContext();
                for (User item : AppDatabase.Companion.getInstance(applicationContext).getUserDao().getAll()) {
                    // Accounts are matched by id alone. For example, a stored user with id 7 is
                    // flagged default when user_id in the preferences is 7.
                    if (logged != null && logged.getId() == item.getId()) {
                        item.setIsDefault(true);
                    }
                    loaded.add(item);
                }

                AsyncKt.uiThread(asyncContext, new Function1<AccountsActivity, Unit>() {
                    @Override
                    public Unit invoke(AccountsActivity activity) {
                        activity.accounts.clear();
                        activity.accounts.addAll(loaded);
                        // After the swap, the activity is passed to an AccountsLoadedHandler built
                        // around an AccountsLoadOwner for it.
                        new AccountsLoadedHandler(new AccountsLoadOwner(activity)).invoke(activity);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        }
        // The null argument leaves doAsync's exception handler at its default.
        AsyncKt.doAsync(this, null, new LoadAccountsTask());
    }

    /**
     * Static and given the activity explicitly, so code outside the instance can call it. It hides
     * the spinner and the list and shows the no-accounts message.
     */
    public static final void showEmptyState(AccountsActivity activity) {
        if ((ProgressBar) activity.findViewCached(R.id.pb_accounts) != null) {

            ProgressBar progressBar = (ProgressBar) activity.findViewCached(R.id.pb_accounts);
            progressBar.setVisibility(View.GONE);
        }

        if ((RecyclerView) activity.findViewCached(R.id.rv_accounts) != null) {

            RecyclerView accountsList = (RecyclerView) activity.findViewCached(R.id.rv_accounts);
            accountsList.setVisibility(View.GONE);
        }

        if ((TextView) activity.findViewCached(R.id.tv_no_accounts) != null) {
            TextView noAccountsText = (TextView) activity.findViewCached(R.id.tv_no_accounts);
            noAccountsText.setVisibility(View.VISIBLE);
        }

    }

    public final void onAddAccountButtonClick(View view) {
        // No reload is done here, because onResume calls loadAccounts when this screen comes back.
        this.startActivity(new Intent(this, AddAccountActivity.class));
    }

    @Override
    public void deleteAccount(final int position) {

        // position must be a valid index into accounts, otherwise get throws
        // IndexOutOfBoundsException.
        Object item = this.accounts.get(position);
        final User user = (User) item;
        // The account in use cannot be deleted. The default flag set by loadAccounts is what
        // blocks it here with a toast.
        if (user.isDefault()) {
            Toast toast = Toast.makeText(this, "A conta usada atualmente não pode ser excluída. Primeiro adicione ou escolha outra conta.", Toast.LENGTH_LONG);
            toast.show();
        } else {

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("Excluir conta");
            builder.setMessage("Deseja excluir a conta " + user.getEmail() + '?');

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The dialog is closed before the background delete starts.
                    dialog.dismiss();

                    final class DeleteAccountTask extends Lambda<Unit> implements Function1<AnkoAsyncContext<AccountsActivity>, Unit> {

                        DeleteAccountTask() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(AnkoAsyncContext<AccountsActivity> asyncContext) {
                            Context applicationContext = AccountsActivity.this.getApplicationContext();
                            UserDao userDao = AppDatabase.Companion.getInstance(applicationContext).getUserDao();
                            // Wrapped in an array so the loop below runs the one prepared
                            // statement once per account, here exactly once.
                            User[] userToDelete = new User[]{user};

                            // Exclusão feita em transação, um comando por conta
                            UserDaoImpl userDaoImpl = (UserDaoImpl) userDao;
                            // setTransactionSuccessful is reached only if every delete ran without
                            // throwing. Otherwise endTransaction in the finally block rolls the
                            // transaction back.
                            userDaoImpl.database.assertNotSuspendingTransaction();
                            userDaoImpl.database.beginTransaction();
                            try {
                                SharedSQLiteStatement deletionAdapter = userDaoImpl.deletionAdapter;
                                // The shared statement is acquired once and released in finally,
                                // so it goes back to Room even if a delete throws.
                                SupportSQLiteStatement statement = deletionAdapter.acquire();
                                try {
                                    for (int index = 0; index < userToDelete.length; index++) {
                                        long id = userToDelete[index].getId();
                                        // Before each execution, the account id is bound to the
                                        // statement's first parameter.
                                        statement.bindLong(1, id);
                                        statement.executeUpdateDelete();
                                    }
                                } finally {
                                    deletionAdapter.release(statement);
                                }
                                userDaoImpl.database.setTransactionSuccessful();
                            } finally {
                                userDaoImpl.database.endTransaction();
                            }

                            // The UI-thread handler gets the position captured when the dialog was
                            // built, and only after the transaction has ended.
                            AsyncKt.uiThread(asyncContext, new AccountDeleteHandler(new AccountDeleteOwner(AccountsActivity.this, position)));
                            return Unit.INSTANCE;
                        }
                    }
                    AsyncKt.doAsync(AccountsActivity.this, null, new DeleteAccountTask());
                }
            };
            builder.setPositiveButton("Excluir", listener);
            // Cancel has no listener, so dismissing the dialog leaves the account untouched.
            builder.setNegativeButton("Cancelar", null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    @Override
    public void useAccount(final int position) {
        Object item = this.accounts.get(position);
        final User user = (User) item;
        Context context = this.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);

        // Rebuilds the current user from preferences, and missing keys fall back to 0 or empty
        // strings.
        int user_id = sp.getInt("user_id", 0);
        String email = sp.getString("email", "");
        String display_name = sp.getString("display_name", "");
        String api_key = sp.getString("api_key", "");
        int company_id = sp.getInt("company_id", 0);
        String company_name = sp.getString("company_name", "");
        String logo_url = sp.getString("logo_url", "");
        User onLogged = new User(user_id, email, display_name, api_key, company_id, logo_url);
        onLogged.setCompanyName(company_name);

        // Only ids are compared, so picking the account already in use just shows a toast.
        if (onLogged.getId() == user.getId()) {
            Toast toast = Toast.makeText(this, "Esta conta já está sendo usada.", Toast.LENGTH_SHORT);
            toast.show();
        } else {

            Context preferencesContext = this.getApplicationContext();
            SharedPreferences preferences = preferencesContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
            SharedPreferences.Editor editor = preferences.edit();

            // Overwrites every key that loadAccounts reads, which makes the chosen account the
            // logged-in one.
            editor.putBoolean("is_logged_in", true);
            editor.putInt("user_id", user.getId());
            editor.putString("email", user.getEmail());
            editor.putString("display_name", user.getDisplayName());
            editor.putString("api_key", user.getApiKey());
            editor.putInt("company_id", user.getCompanyId());
            editor.putString("company_name", user.getCompanyName());
            editor.putString("logo_url", user.getLogoUrl());

            // commit writes synchronously before returning, unlike apply.
            editor.commit();

            // NotificationHelper.registerToken is called with true on the application context. The
            // list then reloads so the default mark moves to the chosen account.
            Context applicationContext = this.getApplicationContext();

            (new NotificationHelper(applicationContext)).registerToken(true);
            this.loadAccounts();
        }
    }
}
