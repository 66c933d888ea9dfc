/*
 * Receives the answer to an add-delivery-neighborhood request, closing the progress dialog it was
 * given before anything else on both the failure and the response path. A network failure shows a
 * communication error. A success shows a confirmation and refreshes the neighborhood list through
 * the activity's refresher.
 */
package app.admin.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;
import br.com.solbelio.lojista.models.ResponseStatus;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeliveryNeighborhoodCallback implements Callback<ResponseStatus> {
    public final AddDeliveryNeigborhoodActivity activity;
    public final ProgressDialog dialog;

    public DeliveryNeighborhoodCallback(AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity, ProgressDialog progressDialog) {
        this.activity = addDeliveryNeigborhoodActivity;
        this.dialog = progressDialog;
    }

    @Override
    public void onFailure(Call<ResponseStatus> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Dismissed first, so the dialog does not stay open after a failed request.
        this.dialog.dismiss();
        Toast makeText = Toast.makeText(this.activity, "Erro ao se comunicar com o servidor.", 0);
        makeText.show();
        Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(…         show()\n        }");
    }

    /**
     * Only a "success" answer shows the success toast and refreshes the list. Retrofit gives a null
     * body for non-2xx responses; those and any other status show an error.
     */
    @Override
    public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        this.dialog.dismiss();
        ResponseStatus body = response.body();
        if (body == null || !"success".equals(body.getStatus())) {
            // With a body present, the server's own message is shown as it is; without one, the
            // fixed communication error is shown.
            Toast.makeText(this.activity, body == null ? "Erro ao se comunicar com o servidor." : body.getMessage(), 0).show();
            return;
        }
        Toast makeText = Toast.makeText(this.activity, "Bairro de entrega adicionado com sucesso.", 0);
        makeText.show();
        Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(…         show()\n        }");
        // Calls the refresher directly, the same entry a pull-to-refresh uses, so the list reloads
        // with the new neighborhood.
        this.activity.neighborhoodsRefresher.onRefresh();
    }
}
