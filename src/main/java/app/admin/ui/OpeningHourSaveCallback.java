/*
 * Retrofit callback for saving one delivery opening hour. Every outcome dismisses the caller's
 * progress dialog and shows a short toast. A missing body or a transport failure gives a generic
 * server error, and a "success" status gives a confirmation. Any other status shows the server's
 * message after a fixed prefix.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import br.com.solbelio.lojista.activities.DeliveryOpeningHourActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

public final class OpeningHourSaveCallback implements Callback<ResponseStatus> {
   public final DeliveryOpeningHourActivity activity;
   public final ProgressDialog dialog;

   public OpeningHourSaveCallback(DeliveryOpeningHourActivity activity, ProgressDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onFailure(Call<ResponseStatus> call, Throwable t) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(t, "t");
      // No status is available on this path, so only the generic error is shown.
      this.dialog.dismiss();
      Toast toast = Toast.makeText(this.activity, "Erro ao se comunicar com o servidor.", 0);
      toast.show();
      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
   }

   @Override
   public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(response, "response");
      this.dialog.dismiss();
      // Retrofit leaves the body null for non-2xx responses, so those are reported as
      // communication errors before any status is read.
      if (response.body() == null) {
         Toast.makeText(this.activity, "Erro ao se comunicar com o servidor.", 0).show();
         return;
      }
      Object body = response.body();
      Intrinsics.checkNotNull(body);
      Intrinsics.checkNotNullExpressionValue(body, "response!!.body()!!");
      ResponseStatus status = (ResponseStatus) body;
      Toast toast;
      // areEqual compares with equals and accepts a null status, which falls into the error
      // branch.
      if (Intrinsics.areEqual(status.getStatus(), "success")) {
         toast = Toast.makeText(this.activity, "Horário salvo com sucesso.", 0);
      } else {
         DeliveryOpeningHourActivity activity = this.activity;
         StringBuilder message = new StringBuilder("Erro ao salar horário: ");
         // If the server sends no message, StringBuilder appends the text "null" after the prefix.
         message.append(status.getMessage());
         toast = Toast.makeText(activity, message.toString(), 0);
      }

      toast.show();
      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
   }
}
