/*
 * Signs a user in from an email and password form, checking both fields locally before any network
 * call. Each edit re-runs the matching validator through ValidationWatcher, and the login button,
 * or the keyboard's Go action on the password field, repeats both checks before sending the
 * credentials with Retrofit. On success the user's details are written to the authentication
 * preferences and the local database, the notification token is registered, and control passes to
 * MainActivity. Otherwise the server's message picks which field gets an error and what text the
 * error dialog shows.
 */
package br.com.solbelio.lojista.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.ResponseLogin;
import br.com.solbelio.lojista.models.User;

import app.api.ApiService;
import app.phone.NotificationHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Response;
import w.b0;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own click listener, so one onClick serves both buttons and dispatches on the
 * view id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

  public EditText emailEditText;
  public EditText passwordEditText;

  public Button loginButton;
  public Button forgotPasswordButton;

  public ProgressDialog progressDialog;

  public TextInputLayout emailLayout;
  public TextInputLayout passwordLayout;

  public LinearLayout loginLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    loginLayout = findViewById(R.id.llLogin);

    emailEditText = findViewById(R.id.etLoginEamil);
    passwordEditText = findViewById(R.id.etLoginPassword);

    emailLayout = findViewById(R.id.tilLoginEamil);
    passwordLayout = findViewById(R.id.tilLoginPassword);

    // Each watcher re-validates only its own field after every edit, so an error set by a failed
    // login is replaced or cleared as soon as the user types.
    emailEditText.addTextChangedListener(new ValidationWatcher(emailEditText));
    passwordEditText.addTextChangedListener(new ValidationWatcher(passwordEditText));

    loginButton = findViewById(R.id.btnLogin);
    forgotPasswordButton = findViewById(R.id.btnForgotPassword);

    loginButton.setOnClickListener(this);
    // Go hides the soft keyboard and then takes the same click path as the login button, so
    // validation and the request live in one place; any other action returns false and gets
    // default handling.
    passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
          case EditorInfo.IME_ACTION_GO:
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
            loginButton.performClick();
            return true;
          default:
            return false;
        }
      }
    });

    // OR-ing in the underline flag keeps the paint flags the button already has.
    forgotPasswordButton.setPaintFlags(forgotPasswordButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    forgotPasswordButton.setOnClickListener(this);

    // One dialog is created here and reused: it is shown when a request starts and cancelled in
    // both callbacks.
    progressDialog = new ProgressDialog(this);
    progressDialog.setTitle("Efetuando login...");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnLogin:
        // The checks short-circuit: if the email fails, the password is not checked, so only the
        // first invalid field gets focus.
        if (!validateEmail()) return;
        if (!validatePassword()) return;

        progressDialog.show();

        b0.b builder = new b0.b();
        builder.a(ApiService.BASE_URL);
        GsonConverterFactory converterFactory = GsonConverterFactory.create();

        // A new ApiService is built on each login click, with a Gson converter that turns the JSON
        // reply into ResponseLogin.
        ApiService service = (ApiService) o.b.a.a.a.u(builder.c, converterFactory, builder, "builder.build()", ApiService.class);
        // Unlike the validators, the values sent here are not trimmed.
        Call<ResponseLogin> login = service.login(emailEditText.getText().toString(), passwordEditText.getText().toString());
        // enqueue runs the request off the main thread; on Android, Retrofit delivers both
        // callbacks on the main thread, which is why they can touch views directly.
        login.enqueue(new Callback<ResponseLogin>() {
          @Override
          public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
            progressDialog.cancel();

            // The generic text is the fallback: success clears it and the two recognised server
            // messages replace it. Any other failure keeps it, so in that case both the Snackbar
            // below and the dialog appear.
            String errorMessage = "Erro ao fazer login. Por favor, tente novamente.";

            // Retrofit gives a null body for non-2xx responses; those get the failure feedback.
            if (response.body() == null) {
              Snackbar
                      .make(loginLayout, errorMessage, Snackbar.LENGTH_LONG)
              .show();
              return;
            }

            // Any status other than exactly "success" is handled as a failure below.
            if (response.body().getStatus().equals("success")) {
              errorMessage = "";

              User user = response.body().getUser();

              // Persist the logged-in user's session
              Context applicationContext = getApplicationContext();
              // Mode 0 is Context.MODE_PRIVATE. RestaurantActivity reads these same keys from the
              // same file to rebuild the user, so renaming a key means changing both places.
              SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
              SharedPreferences.Editor editor = sharedPreferences.edit();
              editor.putBoolean("is_logged_in", true);
              editor.putInt("user_id", user.getId());
              editor.putString("email", user.getEmail());
              editor.putString("display_name", user.getDisplayName());
              editor.putString("api_key", user.getApiKey());
              editor.putInt("company_id", user.getCompanyId());
              editor.putString("company_name", user.getCompanyName());
              editor.putString("logo_url", user.getLogoUrl());
              // commit writes synchronously, so the values are stored before the activity switch
              // below.
              editor.commit();

              // The insert runs on a background thread via AsyncTask.execute, so it may finish
              // after MainActivity has started.
              user.setIsDefault(true);
              AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                  AppDatabase.Companion.getInstance(getApplicationContext()).getUserDao().insertUsers(user);
                }
              });

              NotificationHelper helper2 = new NotificationHelper(getApplicationContext());
              helper2.registerToken(true);

              Intent intent = new Intent(LoginActivity.this, MainActivity.class);
              startActivity(intent);
              // finish removes this screen from the back stack, so Back from MainActivity does not
              // return to the login form.
              finish();

            } else {
              // The server message is matched by substring, and the e-mail check runs first: a
              // message containing both "e-mail" and "Senha" marks only the email field.
              if (response.body().getMessage().contains("e-mail")) {
                errorMessage = "E-mail não cadastrado.";
                emailLayout.setError("E-mail não cadastrado");
              } else if (response.body().getMessage().contains("Senha")) {
                errorMessage = "Senha incorreta.";
                passwordLayout.setError("Senha incorreta");
              } else {
                Snackbar
                        .make(loginLayout, errorMessage, Snackbar.LENGTH_LONG)
                .show();
              }
            }

            // An empty message means the login succeeded, so no dialog is shown.
            if (!errorMessage.isEmpty()) {
              MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LoginActivity.this);

              dialogBuilder.setTitle("Erro");
              dialogBuilder.setMessage(errorMessage);

              dialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });

              dialogBuilder.show();
            }
          }

          @Override
          public void onFailure(Call<ResponseLogin> call, Throwable t) {
            progressDialog.cancel();

            Snackbar
                    .make(loginLayout, "Erro ao fazer login. Por favor, tente novamente.", Snackbar.LENGTH_LONG)
            .show();

            // String.valueOf turns a null message into the text "null" for the log.
            Log.e(TAG, String.valueOf(t.getMessage()));
          }
        });

        break;
      case R.id.btnForgotPassword:
        // The login screen stays in the back stack under ForgotPasswordActivity.
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        break;
    }
  }

  /**
   * Sets focus on the respective EditText
   * @param view the EditText the should be focused
   */
  public final void focusField(View view) {
    // The keyboard is forced visible only when the focus request succeeds.
    if (view.requestFocus())
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  public final boolean validateEmail() {
    String email = emailEditText.getText().toString().trim();

    if (email.isEmpty()) {
      emailLayout.setError("Informe o seu e-mail");
      focusField(emailEditText);
      return false;
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      emailLayout.setError("Informe um e-mail válido");
      focusField(emailEditText);
      return false;
    } else {
      emailLayout.setErrorEnabled(false);
    }

    return true;
  }

  /**
   * Only emptiness is checked after trimming, so a password made only of spaces is rejected and
   * any other non-empty text passes.
   */
  public final boolean validatePassword() {
    String password = passwordEditText.getText().toString().trim();

    if (password.isEmpty()) {
      passwordLayout.setError("Informe a sua senha");
      focusField(passwordEditText);
      return false;
    } else {
      passwordLayout.setErrorEnabled(false);
    }

    return true;
  }

  /**
   * Picks the validator from the id of the field it is attached to; a view with any other id is
   * ignored.
   */
  public class ValidationWatcher implements TextWatcher {

    public View view;

    public ValidationWatcher(View view) {
      this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
      switch (view.getId()) {
        case R.id.etLoginEamil:
          validateEmail();
          break;
        case R.id.etLoginPassword:
          validatePassword();
          break;
      }
    }
  }

  /**
   * Log tag used in onFailure.
   */
  public static final String TAG = LoginActivity.class.getSimpleName();
}
