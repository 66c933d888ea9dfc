/*
 * Handles the dialog choice that accepts an order. It rebuilds the signed-in User from the
 * authentication preferences, builds an ApiService for ApiService.BASE_URL with a Gson converter,
 * and asks the server to set the order's status to "Accepted". The call is stored in the
 * activity's statusCall and run asynchronously. On a "success" status the activity updates its
 * shown status, prints if the preference asks for it, sets listOrdersStatus to "Waiting" and calls
 * goBackToList. Any other status, or a transport failure, only shows a toast.
 */
package app.admin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.api.ApiService;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import br.com.solbelio.lojista.models.User;

import java.util.Objects;

import w.b0;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AcceptOrderListener implements DialogInterface.OnClickListener {
    public final OrderDetailsActivity activity;
    public final int orderId;

    public AcceptOrderListener(OrderDetailsActivity activity, int orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Missing keys fall back to 0 or an empty string, and the User is built from whatever is
        // stored; the company name is read but not passed to the User constructor.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
        int id = sharedPreferences.getInt("user_id", 0);
        String email = sharedPreferences.getString("email", "");
        String displayName = sharedPreferences.getString("display_name", "");
        String apiKey = sharedPreferences.getString("api_key", "");
        int companyId = sharedPreferences.getInt("company_id", 0);
        String companyName = sharedPreferences.getString("company_name", "");
        String logoUrl = sharedPreferences.getString("logo_url", "");
        User user = new User(id, email, displayName, apiKey, companyId, logoUrl);

        b0.b builder = o.b.a.a.a.p(user, companyName, ApiService.BASE_URL);
        GsonConverterFactory converterFactory = GsonConverterFactory.create();

        ApiService apiService = (ApiService) o.b.a.a.a.u(builder.c, converterFactory, builder, "builder.build()", ApiService.class);

            activity.statusCall = apiService
                    .changeOrderStatus(user.getId(), user.getApiKey(), orderId, "Accepted");

            // Retrofit on Android delivers these callbacks on the main thread, which is what lets
            // them show toasts and call into the activity.
            activity.statusCall.enqueue(new Callback<ResponseStatus>() {

                @Override
                public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                    ResponseStatus responseBody = Objects.requireNonNull(response.body());
                    // Only the exact status "success" counts, and calling equals on the literal
                    // also copes with a null status.
                    if ("success".equals(responseBody.getStatus())) {
                        activity.updateStatus("Accepted");
                        Toast.makeText(activity, "Pedido aceito com sucesso.", Toast.LENGTH_SHORT).show();
                        // Printing is opt-in: the default shared preferences key
                        // pref_print_when_accept reads as false when unset.
                        if (PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("pref_print_when_accept", false)) {
                            activity.printOrder();
                        }
                        activity.listOrdersStatus = "Waiting";
                        activity.goBackToList();
                    } else {
                        Toast.makeText(activity, "Erro ao aceitar pedido: " + responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseStatus> call, Throwable t) {
                    Toast.makeText(activity, "Erro ao se comunicar com o servidor.", Toast.LENGTH_SHORT).show();
                }
            });
    }
}
