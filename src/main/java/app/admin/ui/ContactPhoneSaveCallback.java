/*
 * Retrofit callback for saving the contact numbers. Both outcomes first dismiss the progress
 * dialog handed in by the caller and then report the result in a short toast. Only a "success"
 * status writes the phone and cell phone numbers, captured at construction, into the default
 * shared preferences. A transport failure, a missing body or any other status leaves the stored
 * values unchanged.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import br.com.solbelio.lojista.activities.ContactPhonesActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

public final class ContactPhoneSaveCallback implements Callback<ResponseStatus> {
   public final ContactPhonesActivity activity;
   public final ProgressDialog dialog;
   /**
    * Written under pref_contact_phone_number after a success. cellPhone goes under
    * pref_contact_cell_phone_number.
    */
   public final String phoneRef;
   public final String cellPhone;

   public ContactPhoneSaveCallback(ContactPhonesActivity activity, ProgressDialog dialog, String phoneRef, String cellPhone) {
      this.activity = activity;
      this.dialog = dialog;
      this.phoneRef = phoneRef;
      this.cellPhone = cellPhone;
   }

   @Override
   public void onFailure(Call<ResponseStatus> call, Throwable t) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(t, "t");
      // Nothing is stored when the request fails.
      this.dialog.dismiss();
      Toast.makeText(this.activity, "Erro ao se comunicar com o servidor.", 0).show();
   }

   @Override
   public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(response, "response");
      // Only a "success" answer stores both numbers and shows the success toast. Retrofit gives a
      // null body for non-2xx responses; those and any other status show an error.
      this.dialog.dismiss();
      ResponseStatus body = response.body();
      if (body == null || !"success".equals(body.getStatus())) {
         // A non-success status shows the server's own message in place of the generic
         // communication error.
         Toast.makeText(this.activity, body == null ? "Erro ao se comunicar com o servidor." : body.getMessage(), 0).show();
         return;
      }
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
      Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getDef\u2026ltSharedPreferences(this)");
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("pref_contact_phone_number", this.phoneRef);
      editor.putString("pref_contact_cell_phone_number", this.cellPhone);
      // commit writes synchronously, so both numbers are in the preferences before the success
      // toast is shown.
      editor.commit();
      Toast toast = Toast.makeText(this.activity, "Alterações salvas com sucesso.", 0);
      toast.show();
      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
   }
}
