/*
 * Retrofit callback for a delivery fee update sent by SaveFeeClickListener. In every outcome it
 * dismisses the caller's progress dialog and shows a short toast. Only a "success" status calls
 * fetchNeighborhoods, so the activity reloads its neighborhood list. A failure or a non-success
 * answer leaves the list as it was.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import br.com.solbelio.lojista.activities.DeliveryNeighborhoodsActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

public final class FeeUpdateCallback implements Callback<ResponseStatus> {
   public final DeliveryNeighborhoodsActivity activity;
   /**
    * Created by the caller before the request was queued. Each path here dismisses it exactly
    * once.
    */
   public final ProgressDialog dialog;

   @Override
   public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(response, "response");
      // Only a "success" answer is reported as saved. Retrofit gives a null body for non-2xx
      // responses; those and any other status show an error and reload nothing.
      this.dialog.dismiss();
      ResponseStatus body = response.body();
      if (body == null || !"success".equals(body.getStatus())) {
         Toast.makeText(this.activity, body == null ? "Erro ao se comunicar com o servidor." : body.getMessage(), 0).show();
         return;
      }
      Toast toast = Toast.makeText(this.activity, "Taxa de entrega atualizada com sucesso.", 0);
      toast.show();
      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
      DeliveryNeighborhoodsActivity activity = this.activity;
      // The reload runs only after the success toast, and never on the error paths.
      activity.fetchNeighborhoods();
   }

   public FeeUpdateCallback(DeliveryNeighborhoodsActivity activity, ProgressDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onFailure(Call<ResponseStatus> call, Throwable t) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(t, "t");
      // A transport failure gives the generic communication error and triggers no reload.
      this.dialog.dismiss();
      Toast toast = Toast.makeText(this.activity, "Erro ao se comunicar com o servidor.", 0);
      toast.show();
      Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
   }
}
