/*
 * Handles the confirm button of a dialog that deletes one delivery neighborhood. If the device is
 * online, it shows a progress dialog, rebuilds a User from the authentication preferences, creates
 * an ApiService and sends a delete request for the entry at the stored list position. The
 * anonymous Retrofit callback dismisses the progress dialog in every outcome. Only on a "success"
 * status does it remove that position from the activity's neighborhoods list and notify the
 * RecyclerView adapter. When there is no connection, no request is made and no message is shown.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solbelio.lojista.activities.DeliveryNeighborhoodsActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.User;

import app.api.ApiService;
import app.phone.ConnectivityChecker;

import w.b0;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.anko.AndroidDialogsKt;

public final class DeleteNeighborhoodListener implements DialogInterface.OnClickListener {
   public final DeliveryNeighborhoodsActivity activity;
   /**
    * Index into activity.neighborhoods, fixed at construction. It is used both to look up the id
    * to delete and to remove the row afterwards.
    */
   public final int position;

   public DeleteNeighborhoodListener(DeliveryNeighborhoodsActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      if (new ConnectivityChecker(this.activity).isConnected()) {
         ProgressDialog dialog = AndroidDialogsKt.indeterminateProgressDialog(this.activity, "Por favor, aguarde...", "Excluindo bairro", null);
         Context context = this.activity;
         Intrinsics.checkNotNullParameter(context, "context");
         // Every User field is read from this preferences file, opened in private mode. An int key
         // that is missing reads as 0.
         SharedPreferences sharedPreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION",
                 0);
         Intrinsics.checkNotNull(sharedPreferences);
         int userId = sharedPreferences.getInt("user_id", 0);
         String email = o.b.a.a.a.w(sharedPreferences, "email", "", sharedPreferences);
         String displayName = sharedPreferences.getString("display_name", "");
         String storedApiKey = o.b.a.a.a.w(sharedPreferences, "api_key", "", sharedPreferences);
         int companyId = sharedPreferences.getInt("company_id", 0);
         String companyName = o.b.a.a.a.w(sharedPreferences, "company_name", "", sharedPreferences);
         String logoUrl = sharedPreferences.getString("logo_url", "");
         User user = new User(userId, email, displayName, storedApiKey, companyId, logoUrl);
         b0.b builder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
         GsonConverterFactory converterFactory = GsonConverterFactory.create();
         // A new ApiService is built on every click, with Gson converting the JSON bodies.
         ApiService apiService = (ApiService) o.b.a.a.a.u(builder.c, converterFactory, builder, "builder.build()", ApiService.class);
         int id = user.getId();
         String apiKey = user.getApiKey();
         Intrinsics.checkNotNullExpressionValue(apiKey, "user.apiKey");
         // The request carries the user id, the user's key and the company id. The neighborhood id
         // is read from the list at click time, so the list must still hold that entry at the same
         // index.
         Call<ResponseStatus> deleteCall = apiService.deleteDeliveryArea(id, apiKey, user.getCompanyId(), this.activity.neighborhoods.get(this.position).getId());
         Intrinsics.checkNotNull(deleteCall);
         deleteCall.enqueue(new Callback<ResponseStatus>() {
            @Override
            public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
               Intrinsics.checkNotNullParameter(call, "call");
               Intrinsics.checkNotNullParameter(response, "response");
               // Only a "success" answer removes the row. Retrofit gives a null body for non-2xx
               // responses; those and any other status keep it and show an error. The removal
               // goes by index, not by id.
               ResponseStatus body = response.body();
               if (body == null || !"success".equals(body.getStatus())) {
                  dialog.dismiss();
                  Toast.makeText(DeleteNeighborhoodListener.this.activity, body == null ? "Erro ao se comunicar com o servidor." : body.getMessage(), 0).show();
                  return;
               }
               // remove(int) shifts the later rows down by one. notifyItemRemoved with the same
               // position lets the RecyclerView update only that row.
               DeleteNeighborhoodListener.this.activity.neighborhoods.remove(DeleteNeighborhoodListener.this.position);
               RecyclerView.Adapter adapter = DeleteNeighborhoodListener.this.activity.adapter;
               Intrinsics.checkNotNull(adapter);
               adapter.notifyItemRemoved(DeleteNeighborhoodListener.this.position);
               dialog.dismiss();
               Toast toast = Toast.makeText(DeleteNeighborhoodListener.this.activity, "Bairro de entrega excluído com sucesso.", 0);
               toast.show();
               Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
            }

            @Override
            public void onFailure(Call<ResponseStatus> call, Throwable t) {
               Intrinsics.checkNotNullParameter(call, "call");
               Intrinsics.checkNotNullParameter(t, "t");
               // A transport failure keeps the row and only reports the error.
               dialog.dismiss();
               Toast toast = Toast.makeText(DeleteNeighborhoodListener.this.activity, "Erro ao se comunicar com o servidor.", 0);
               toast.show();
               Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
            }
         });
      }
   }
}
