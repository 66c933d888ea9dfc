/*
 * Keeps the signed-in user's session in a private preferences file. saveUser writes each user
 * field plus a logged-in flag, getUser rebuilds a User from those fields, and clearSession removes
 * them and clears the flag. markDefaultCompany switches the session to another company. Off the
 * main thread, it loads the users stored in the local database, saves the one belonging to that
 * company and then registers the notification token again.
 */
package app.phone;

import android.content.Context;
import android.content.SharedPreferences;

import app.db.dao.UserDaoImpl;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.User;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class SessionManager {

    public final Context context;
    public SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
    }

    public final void saveUser(User user) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_logged_in", true);
        editor.putInt("user_id", user.getId());
        editor.putString("email", user.getEmail());
        editor.putString("display_name", user.getDisplayName());
        editor.putString("api_key", user.getApiKey());
        editor.putInt("company_id", user.getCompanyId());
        editor.putString("company_name", user.getCompanyName());
        editor.putString("logo_url", user.getLogoUrl());
        // commit writes synchronously, so a getUser call made right after sees the new values.
        editor.commit();
    }

    public final User getUser() {
        // Missing keys give 0 and empty strings, so after clearSession this returns a User with id
        // 0 and company 0 rather than null.
        int user_id = prefs.getInt("user_id", 0);
        String email = prefs.getString("email", "");
        String display_name = prefs.getString("display_name", "");
        String api_key = prefs.getString("api_key", "");
        int company_id = prefs.getInt("company_id", 0);
        String company_name = prefs.getString("company_name", "");
        String logo_url = prefs.getString("logo_url", "");

        User user = new User(user_id, email, display_name, api_key, company_id, logo_url);
        user.setCompanyName(company_name);
        return user;
    }

    public final void markDefaultCompany(final int companyId) {
        // When the id already equals the stored company_id, nothing happens and no background work
        // is started.
        if (companyId != prefs.getInt("company_id", 0)) {
            // In the background, finds the stored user of that company and makes it the active session
            AsyncKt.doAsync(this, null, new Function1<AnkoAsyncContext<SessionManager>, Unit>() {
                @Override
                public Unit invoke(AnkoAsyncContext<SessionManager> receiver) {
                    ArrayList<User> users = (ArrayList<User>) ((UserDaoImpl) AppDatabase.Companion.getInstance(context).userDao()).getAll();
                    for (User user : users) {
                        // Each matching user is marked default, saved over the session fields and
                        // triggers a token registration; if several match, the last one saved
                        // wins, and with no match the session stays as it was.
                        if (user.getCompanyId() == companyId) {
                            user.setIsDefault(true);
                            saveUser(user);
                            new NotificationHelper(context).registerToken(true);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    public final boolean isLoggedIn() {
        return prefs.getBoolean("is_logged_in", false);
    }

    public final void clearSession() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_logged_in", false);
        editor.remove("user_id");
        editor.remove("email");
        editor.remove("display_name");
        editor.remove("api_key");
        editor.remove("company_id");
        editor.remove("company_name");
        editor.remove("logo_url");
        editor.commit();
    }
}
