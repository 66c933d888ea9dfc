/*
 * Sends an order status change to the server when a dialog button is clicked. The click closes the
 * dialog and shows a progress dialog. It rebuilds the signed-in user from the authentication
 * preferences and enqueues the request through a newly built Retrofit ApiService, keeping the call
 * in the fragment's statusCall field. The callback closes the progress dialog and shows a toast;
 * when the reply's status is "success" it also posts a StatusEvent with the requested status on
 * the default EventBus. A callback that arrives once the fragment is no longer added does nothing.
 */
package app.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.api.ApiService;

import br.com.solbelio.lojista.models.Order;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.StatusEvent;
import br.com.solbelio.lojista.models.User;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ChangeOrderStatusListener implements DialogInterface.OnClickListener {

   public final OrdersInProgressFragment fragment;

   /**
    * The order whose id goes into the request.
    */
   public final Order order;

   /**
    * The new status sent to the server, and the value carried by the StatusEvent on success.
    */
   public final String status;

   public ChangeOrderStatusListener(OrdersInProgressFragment orderinprogressfragment, Order order1, String s1) {
      fragment = orderinprogressfragment;
      order = order1;
      status = s1;
   }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      dialoginterface.dismiss();
      final ProgressDialog progressDialog = ProgressDialog.show(fragment.getActivity(), "Alterando status", "Por favor, aguarde...");
      Context context = fragment.getActivity().getApplicationContext();
      SharedPreferences sharedpreferences = context.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", 0);
      // Only the user id and api key read here reach the request; the other values only fill the
      // User object.
      int userId = sharedpreferences.getInt("user_id", 0);
      String email = sharedpreferences.getString("email", "");
      String displayName = sharedpreferences.getString("display_name", "");
      String apiKey = sharedpreferences.getString("api_key", "");
      int companyId = sharedpreferences.getInt("company_id", 0);
      String companyName = sharedpreferences.getString("company_name", "");
      String logoUrl = sharedpreferences.getString("logo_url", "");
      User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);
      user.setCompanyName(companyName);
      // A new Retrofit instance and service are built on every click.
      Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiService.BASE_URL);
      builder.addConverterFactory(GsonConverterFactory.create());
      ApiService apiService = builder.build().create(ApiService.class);
      // Stored on the fragment rather than in a local, so the fragment holds the pending call.
      fragment.statusCall = apiService.changeOrderStatus(user.getId(), user.getApiKey(), order.getId(), status);
      fragment.statusCall.enqueue(new Callback<ResponseStatus>() {

         @Override
         public void onFailure(Call<ResponseStatus> call, Throwable throwable) {
            // After a rotation the fragment has left its activity and the dialog went with it, so
            // there is nothing left to update.
            if (!fragment.isAdded()) return;
            progressDialog.dismiss();
            Activity activity1 = fragment.getActivity();
            Toast toast = Toast.makeText(activity1, "Falha ao comunicar com o servidor.", 0);
            toast.show();
         }

         @Override
         public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
            if (!fragment.isAdded()) return;
            // Retrofit gives a null body for an HTTP error status, shown as a failed request.
            if (response.body() == null) {
               // Calls this callback's own onFailure, which closes the progress dialog and shows
               // the communication-error toast.
               onFailure(call, new HttpException(response));
               return;
            }
            progressDialog.dismiss();
            ResponseStatus responseStatus = response.body();
            Toast toast;
            // Calling equals on the literal makes a null status return false and take the error
            // branch instead of throwing.
            if ("success".equals(responseStatus.getStatus()))
            {
               // The event carries the status that was requested, not a value taken from the
               // reply.
               EventBus.getDefault().post(new StatusEvent(status));
               toast = Toast.makeText(fragment.getActivity(), "Status do pedido alterado.", 0);
            } else
            {
               // Duration 1 is Toast.LENGTH_LONG, so the server's message stays up longer than the
               // success toast, which uses LENGTH_SHORT (0).
               toast = Toast.makeText(fragment.getActivity(), "Erro ao alterar status do pedido: " + responseStatus.getMessage(), 1);
            }
            toast.show();
         }
      });
   }
}
