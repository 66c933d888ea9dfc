/*
 * Lets a user ask the server to send password-recovery instructions to an e-mail address.
 * validateEmail checks the trimmed field, sets or clears the error on its TextInputLayout and
 * reports whether the address may be sent. The text watcher calls it on every edit, and the submit
 * button calls it before anything else. A valid address on a connected device shows a progress
 * dialog and enqueues recoverPassword; the callback closes the dialog, then either shows a
 * confirmation that finishes the screen on OK, or shows a snackbar with the server's message or a
 * generic error. The keyboard's Go action leads to the submit click, and the up button leads to
 * finish().
 */
package br.com.solbelio.lojista.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.ResponseStatus;

import app.phone.ConnectivityChecker;
import app.api.ApiService;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgotPasswordActivity extends AppCompatActivity {
   /**
    * Log tag for request failures, built from the class's simple name.
    */
   public static final String TAG = ForgotPasswordActivity.class.getSimpleName();
   public LinearLayout rootLayout;
   public EditText emailField;
   public TextInputLayout emailLayout;
   public Button submitButton;
   public ProgressDialog progressDialog;

   /**
    * Returns true only when the trimmed text is non-empty and matches Patterns.EMAIL_ADDRESS, so
    * surrounding spaces never cause a rejection. Each error sets its message and requests focus
    * for the field; the keyboard is forced up only when that focus is granted, and false is
    * returned in either case.
    */
   public static boolean validateEmail(ForgotPasswordActivity activity) {
      String email = activity.emailField.getText().toString().trim();
      if (email.isEmpty()) {
         activity.emailLayout.setError("Informe o seu e-mail");
         if (!activity.emailField.requestFocus()) {
            return false;
         }
      } else {
         if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Only a valid address clears the error, so a message stays on the layout until the
            // text becomes valid.
            activity.emailLayout.setErrorEnabled(false);
            return true;
         }

         activity.emailLayout.setError("Informe um e-mail válido");
         if (!activity.emailField.requestFocus()) {
            return false;
         }
      }

      // Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, which keeps the keyboard up for correcting the
      // address.
      activity.getWindow().setSoftInputMode(5);
      return false;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_forgot_password);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.rootLayout = (LinearLayout) this.findViewById(R.id.llForgotPassword);
      this.emailLayout = (TextInputLayout) this.findViewById(R.id.tilForgotPasswordEmail);
      this.emailField = (EditText) this.findViewById(R.id.etForgotPasswordEmail);
      this.submitButton = (Button) this.findViewById(R.id.btnForgotPassword);
      EditText field = this.emailField;
      // Revalidates the whole field after each edit, so errors appear and clear while the user
      // types.
      field.addTextChangedListener(new EmailTextWatcher(field));
      (this.progressDialog = new ProgressDialog(this)).setTitle("Por favor, aguarde...");
      this.submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Invalid input stops here, because validateEmail has already shown its error.
            if (ForgotPasswordActivity.validateEmail(ForgotPasswordActivity.this)) {
               // getCurrentFocus can return null, which would throw; the catch lets the submit
               // continue without hiding the keyboard. Flag 2 is HIDE_NOT_ALWAYS.
               try {
                  ((InputMethodManager) ForgotPasswordActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(ForgotPasswordActivity.this.getCurrentFocus().getWindowToken(), 2);
               } catch (Exception ignored) {
               }

               ConnectivityChecker connectivityChecker = new ConnectivityChecker(ForgotPasswordActivity.this);
               // When the device is offline the click does nothing more: no request, no dialog and
               // no message.
               if (connectivityChecker.isConnected()) {
                  // Both callbacks cancel this dialog first, and onDestroy closes it when the
                  // screen goes first, so it closes on every outcome.
                  ForgotPasswordActivity.this.progressDialog.show();
                  Retrofit.Builder builder = new Retrofit.Builder();
                  builder.baseUrl(ApiService.BASE_URL);
                  GsonConverterFactory converterFactory = GsonConverterFactory.create();
                  builder.addConverterFactory(converterFactory);
                  // Sends the same trimmed address that validateEmail checked, through a newly
                  // built Retrofit instance.
                  builder.build().create(ApiService.class).recoverPassword(ForgotPasswordActivity.this.emailField.getText().toString().trim()).enqueue(new Callback<ResponseStatus>() {
                     @Override
                     public void onFailure(Call<ResponseStatus> call, Throwable throwable) {
                        // An answer after the screen is gone has no window to show in.
                        if (ForgotPasswordActivity.this.isDestroyed()) {
                           return;
                        }
                        ForgotPasswordActivity.this.progressDialog.cancel();
                        Snackbar.make(ForgotPasswordActivity.this.rootLayout, "Erro ao recuperar senha. Por favor, tente novamente.", 0).show();
                        Log.e(ForgotPasswordActivity.TAG, String.valueOf(throwable.getMessage()));
                     }

                     @Override
                     public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                        if (ForgotPasswordActivity.this.isDestroyed()) {
                           return;
                        }
                        ForgotPasswordActivity.this.progressDialog.cancel();
                        // Retrofit gives a null body for a non-2xx reply, and that case gets the
                        // generic error snackbar.
                        if (response.body() == null) {
                           Snackbar.make(ForgotPasswordActivity.this.rootLayout, "Erro ao recuperar senha. Por favor, tente novamente.", 0).show();
                           return;
                        }

                        // Only the exact status "success" counts; any other value goes to the
                        // error branch.
                        if (response.body().getStatus().equals("success")) {
                           AlertDialog.Builder dialogBuilder = new MaterialAlertDialogBuilder(ForgotPasswordActivity.this);
                           String title = "Confira o seu e-mail";
                           dialogBuilder.setTitle(title);
                           String message = "Enviamos um e-mail para você com instruções para recuperar a sua senha.";
                           dialogBuilder.setMessage(message);
                           DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 // OK both closes the dialog and ends the screen; since the dialog
                                 // is not cancelable, back presses and outside taps cannot skip
                                 // it.
                                 ForgotPasswordActivity.this.finish();
                              }
                           };
                           String okText = "OK";
                           dialogBuilder.setPositiveButton(okText, okListener);
                           boolean cancelable = false;
                           dialogBuilder.setCancelable(cancelable);
                           dialogBuilder.show();
                        } else {
                           Snackbar snackbar;
                           LinearLayout layout;
                           String message;
                           // A non-empty server message is shown as it is; an empty one falls back
                           // to the generic error text.
                           if (!response.body().getMessage().isEmpty()) {
                              layout = ForgotPasswordActivity.this.rootLayout;
                              message = response.body().getMessage();
                              snackbar = Snackbar.make(layout, message, 0);
                           } else {
                              layout = ForgotPasswordActivity.this.rootLayout;
                              message = "Erro ao recuperar senha. Por favor, tente novamente.";
                              snackbar = Snackbar.make(layout, message, 0);
                           }

                           snackbar.show();
                        }

                     }
                  });
               }

            }
         }
      });
      this.emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Action id 2 is IME_ACTION_GO.
            if (actionId == 2) {
               InputMethodManager inputMethodManager = (InputMethodManager) ForgotPasswordActivity.this.getSystemService("input_method");
               if (inputMethodManager != null) {
                  inputMethodManager.hideSoftInputFromWindow(ForgotPasswordActivity.this.emailField.getWindowToken(), 0);
               }

               // Reuses the submit click, so validation, the connectivity check and the request
               // all follow one path; returning true consumes the action.
               ForgotPasswordActivity.this.submitButton.performClick();
               return true;
            } else {
               return false;
            }
         }
      });
   }

   @Override
   public void onDestroy() {
      // Closes the progress dialog of a request still in flight with the window it belongs to.
      this.progressDialog.dismiss();
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Only the action bar's up arrow is handled here, by closing the screen; any other item goes
      // to the superclass.
      if (item.getItemId() != android.R.id.home) {
         return super.onOptionsItemSelected(item);
      } else {
         this.finish();
         return true;
      }
   }

   /**
    * Validates the field after each change; the before-change and on-change hooks do nothing.
    */
   public class EmailTextWatcher implements TextWatcher {
      public EmailTextWatcher(View view) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
         ForgotPasswordActivity.validateEmail(ForgotPasswordActivity.this);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
   }
}
