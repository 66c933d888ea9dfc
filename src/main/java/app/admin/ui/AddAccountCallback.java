/*
 * Handles the server's answer to an add-account login request, and every outcome first cancels the
 * activity's progress dialog. A "success" status stores the returned user in the local database on
 * a background thread unless an account with the same id is already there. It then writes that
 * user's session data to shared preferences, registers the notification token and finishes the
 * activity. Other statuses map the message text to an error on the email or password field, or
 * fall back to a generic toast. The activity's progressDialog must be assigned before the request
 * is sent, or either callback throws.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AddAccountActivity;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.ResponseLogin;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;
import app.phone.NotificationHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddAccountCallback implements Callback<ResponseLogin> {
    public final AddAccountActivity activity;

    public AddAccountCallback(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public void onFailure(Call<ResponseLogin> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // progressDialog is a late-initialised property; if it was never assigned, the code after
        // this block throws the uninitialised-property exception instead of showing the error.
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.cancel();
            Toast makeText = Toast.makeText(this.activity, "Erro ao adicionar conta. Tente novamente!", 0);
            makeText.show();
            Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(…         show()\n        }");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        throw null;
    }

    @Override
    public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ProgressDialog progressDialog = this.activity.progressDialog;
        if (progressDialog != null) {
            progressDialog.cancel();
            // With no body there is no status to check, so the generic error toast is shown.
            if (response.body() == null) {
                Toast.makeText(this.activity, "Erro ao adicionar conta. Tente novamente!", 0).show();
                return;
            }
            Object body = response.body();
            Intrinsics.checkNotNull(body);
            Intrinsics.checkNotNullExpressionValue(body, "response.body()!!");
            ResponseLogin responseBody = (ResponseLogin) body;
            // The status must equal "success" exactly; any other value, including one in a
            // different case, falls through to the message checks below.
            if (Intrinsics.areEqual(responseBody.getStatus(), "success")) {
                // Captured by the background block below, where it is compared by id and then
                // inserted as it is.
                User user = responseBody.getUser();

                // Runs in the background: stores the account unless it is already saved, then reports on the UI thread
                final class AccountSaveBlock extends Lambda<Unit> implements Function1<AnkoAsyncContext<AddAccountCallback>, Unit> {
                    AccountSaveBlock() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(AnkoAsyncContext<AddAccountCallback> receiver) {
                        Intrinsics.checkNotNullParameter(receiver, "$receiver");
                        AppDatabase.Companion companion = AppDatabase.Companion;
                        Context applicationContext = AddAccountCallback.this.activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                        AppDatabase database = companion.getInstance(applicationContext);
                        boolean alreadyAdded = false;
                        // Scans every stored user and sets the flag on an id match; for example,
                        // stored ids 3 and 7 with a returned id of 7 set alreadyAdded, so no
                        // second row is inserted.
                        for (User account : (ArrayList<User>) (ArrayList) ((UserDaoImpl) database.userDao()).getAll()) {
                            int id = account.getId();
                            Intrinsics.checkNotNullExpressionValue(user, "user");
                            if (id == user.getId()) {
                                alreadyAdded = true;
                            }
                        }
                        if (alreadyAdded) {
                            // The duplicate path posts action code 0 to the UI thread and does not
                            // finish the activity; the new-account path below posts code 1.
                            AsyncKt.uiThread(receiver, new AddAccountUiAction(0, this));
                        } else {
                            // The user is inserted before the preferences are written, so the
                            // stored row and the saved session describe the same account.
                            UserDao userDao = database.userDao();
                            User[] users = new User[1];
                            Intrinsics.checkNotNullExpressionValue(user, "user");
                            users[0] = user;
                            ((UserDaoImpl) userDao).insert(users);
                            Context applicationContext1 = AddAccountCallback.this.activity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext1, "applicationContext");
                            Intrinsics.checkNotNullParameter(applicationContext1, "context");
                            // Every session field is overwritten with the new account's values,
                            // and is_logged_in is set, which makes this account the current one.
                            SharedPreferences sharedPreferences = applicationContext1.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
                            Intrinsics.checkNotNullParameter(user, "user");
                            Intrinsics.checkNotNull(sharedPreferences);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("is_logged_in", true);
                            editor.putInt("user_id", user.getId());
                            editor.putString("email", user.getEmail());
                            editor.putString("display_name", user.getDisplayName());
                            editor.putString("api_key", user.getApiKey());
                            editor.putInt("company_id", user.getCompanyId());
                            editor.putString("company_name", user.getCompanyName());
                            editor.putString("logo_url", user.getLogoUrl());
                            // commit writes synchronously and returns when done; this block
                            // already runs off the UI thread, so the wait does not block the
                            // screen.
                            editor.commit();
                            Context applicationContext2 = AddAccountCallback.this.activity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
                            // Token registration happens only after the new session has been
                            // saved.
                            new NotificationHelper(applicationContext2).registerToken(true);
                            AsyncKt.uiThread(receiver, new AddAccountUiAction(1, this));
                            // Only the newly added path closes the screen.
                            AddAccountCallback.this.activity.finish();
                        }
                        return Unit.INSTANCE;
                    }
                }

                // doAsync runs the block on a background thread with this callback as its receiver
                // context, and onResponse returns at once.
                AsyncKt.doAsync(this, null, new AccountSaveBlock());
                return;
            }
            String message = responseBody.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "responseBody.message");
            // Matching is a case-sensitive substring test: a message containing "e-mail" marks the
            // email field, and one containing "Senha" marks the password field. The email check
            // wins if both words appear.
            if (StringsKt.contains(message, "e-mail", false)) {
                TextInputLayout textInputLayout = (TextInputLayout) this.activity.findViewCached(R.id.til_add_account_email);
                Intrinsics.checkNotNullExpressionValue(textInputLayout, "til_add_account_email");
                textInputLayout.setError("E-mail não cadastrado");
                return;
            }
            String message2 = responseBody.getMessage();
            Intrinsics.checkNotNullExpressionValue(message2, "responseBody.message");
            if (StringsKt.contains(message2, "Senha", false)) {
                TextInputLayout textInputLayout2 = (TextInputLayout) this.activity.findViewCached(R.id.til_add_account_password);
                Intrinsics.checkNotNullExpressionValue(textInputLayout2, "til_add_account_password");
                textInputLayout2.setError("Senha incorreta");
                return;
            }
            // Any other failure message is not shown to the user, who sees only the generic toast.
            Toast makeText = Toast.makeText(this.activity, "Erro ao adicionar conta. Tente novamente!", 0);
            makeText.show();
            Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(…         show()\n        }");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
        throw null;
    }
}
