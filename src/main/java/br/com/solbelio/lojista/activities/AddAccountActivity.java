/*
 * Collects an e-mail and a password, validates them on the UI thread and sends a login request
 * whose response goes to AddAccountCallback. onCreate must build progressDialog before any click,
 * because onButtonClick shows it just before the request. The Retrofit call is kept in
 * pendingLoginCall so that onStop can cancel it when the screen is left.
 */
package br.com.solbelio.lojista.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.ResponseLogin;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.ApiService;
import app.admin.ui.AddAccountCallback;

/**
 * Activity que traz os campos de login para adicionar uma conta
 */
public final class AddAccountActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Set only when a request is sent, and null until then.
     */
    public Call<ResponseLogin> pendingLoginCall;

    /**
     * Validation stops at the first failure. The password is checked only after the e-mail is
     * valid, so an empty e-mail shows one error and leaves the password field as it was.
     */
    public final void onButtonClick(View view) {

        TextInputEditText emailField = (TextInputEditText) findViewCached(R.id.et_add_account_email);
        Editable email = emailField.getText();

        boolean validEmail;
        // TextUtils.isEmpty treats both a null and a zero-length Editable as empty.
        if (TextUtils.isEmpty(email)) {

            TextInputLayout emailLayout = (TextInputLayout) findViewCached(R.id.til_add_account_email);
            emailLayout.setError("E-mail não informado");

            validEmail = false;
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            // Only text matching Patterns.EMAIL_ADDRESS clears the error. setErrorEnabled(false)
            // also removes the space reserved for the message.
            TextInputLayout emailLayout = (TextInputLayout) findViewCached(R.id.til_add_account_email);
            emailLayout.setErrorEnabled(false);

            validEmail = true;
        } else {

            TextInputLayout emailLayout = (TextInputLayout) findViewCached(R.id.til_add_account_email);
            emailLayout.setError("E-mail inválido");

            validEmail = false;
        }

        if (validEmail) {
            TextInputEditText passwordField = (TextInputEditText) findViewCached(R.id.et_add_account_password);
            Editable passwordText = passwordField.getText();

            boolean validPassword;
            if (TextUtils.isEmpty(passwordText)) {
                TextInputLayout passwordLayout = (TextInputLayout) findViewCached(R.id.til_add_account_password);
                passwordLayout.setError("Senha não informada");
                validPassword = false;
            } else {

                TextInputLayout passwordLayout = (TextInputLayout) findViewCached(R.id.til_add_account_password);
                passwordLayout.setErrorEnabled(false);
                validPassword = true;
            }

            if (validPassword) {

                ProgressDialog dialog = this.progressDialog;
                dialog.show();

                // A new Retrofit client with the Gson converter is built on every click that
                // passes validation.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(ApiService.BASE_URL);
                GsonConverterFactory converterFactory = GsonConverterFactory.create();
                Retrofit retrofit = builder.addConverterFactory(converterFactory).build();

                ApiService apiService = retrofit.create(ApiService.class);

                TextInputEditText usernameField = (TextInputEditText) this.findViewCached(R.id.et_add_account_email);

                //String recebe email username
                String username = String.valueOf(usernameField.getText());

                TextInputEditText passwordInput = (TextInputEditText) this.findViewCached(R.id.et_add_account_password);

                //String recebe senha username
                String password = String.valueOf(passwordInput.getText());

                // The call is stored before it is enqueued, so onStop can cancel it while it is
                // still in flight.
                pendingLoginCall = apiService.login(username, password);

                pendingLoginCall.enqueue(new AddAccountCallback(this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_account);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("Validando conta...");
    }

    @Override
    public void onStop() {
        // If the screen stops before the login finishes, the request is cancelled, and Retrofit
        // then reports it to the callback as a failure.
        super.onStop();
        Call<ResponseLogin> call = this.pendingLoginCall;
        if (call != null) {
            call.cancel();
        }
    }

  //Cacheamento de views
    public View findViewCached(int id) {
        // Lazy id-to-view cache. A null lookup is stored, but it is retried on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public HashMap viewCache;
}
