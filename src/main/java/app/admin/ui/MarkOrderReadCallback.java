/*
 * Retrofit callback that only logs, through Anko with the activity as the source, whether the
 * server confirmed marking an order as read, and changes no state. A status of exactly "success"
 * logs a debug line. A missing body or any other status logs an error, and a transport failure
 * logs the throwable.
 */
package app.admin.ui;

import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.models.ResponseStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.jetbrains.anko.LoggingKt;

public final class MarkOrderReadCallback implements Callback<ResponseStatus> {

    public final OrderDetailsActivity activity;

    public MarkOrderReadCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
        ResponseStatus body = response.body();
        if ("success".equals(body != null ? body.getStatus() : null)) {
            LoggingKt.debug(activity, "Pedido marcado com lido.", null);
        } else {
            LoggingKt.error(activity, "Erro ao marcar pedido como lido.", null);
        }
    }

    @Override
    public void onFailure(Call<ResponseStatus> call, Throwable t) {
        LoggingKt.error(activity, t, null);
    }
}
