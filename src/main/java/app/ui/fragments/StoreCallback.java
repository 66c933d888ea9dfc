/*
 * First step of loading boletos in BoletosFragment. It reads the store settings reply and, on a
 * "success" status, takes the store's CNPJ. When the device is connected, it builds an ApiService
 * on ApiService.ASAAS_BASE_URL with a Gson converter and enqueues getCustomerByCnpj, whose reply
 * goes to CustomerIdCallback. A null body or a missing CNPJ shows a toast and the empty state. A
 * non-success status leads to nothing further, and a failure is only logged.
 */
package app.ui.fragments;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import app.api.ApiService;
import br.com.solbelio.lojista.models.SettingsResponse;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public final class StoreCallback implements Callback<SettingsResponse> {
    /**
     * The fragment is passed on to CustomerIdCallback, which stores the customer id in it.
     */
    public final BoletosFragment fragment;

    public StoreCallback(BoletosFragment boletosFragment) {
        this.fragment = boletosFragment;
    }

    @Override
    public void onFailure(Call<SettingsResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        Log.e("BoletosFragment", "Throwable getCnpj(): " + t);
    }

    @Override
    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // An answer for a fragment whose screen is gone (left for another section) is dropped.
        if (!this.fragment.isAdded() || this.fragment.getView() == null) return;
        // Retrofit gives a null body for non-2xx responses; the boletos can't be loaded then.
        if (response.body() == null) {
            Toast.makeText(this.fragment.getContext(), "N\u00e3o foi poss\u00edvel carregar os boletos", 1).show();
            BoletosFragment.showEmptyState(this.fragment);
            return;
        }
        Object body = response.body();
        Intrinsics.checkNotNull(body);
        Intrinsics.checkNotNullExpressionValue(body, "response!!.body()!!");
        SettingsResponse settingsResponse = (SettingsResponse) body;
        String status = settingsResponse.getStatus();
        // areEqual also accepts a null status, which then counts as not success.
        boolean isSuccess = true;
        if (!Intrinsics.areEqual(status, "success")) {
            isSuccess = false;
        }
        if (isSuccess) {
            String cnpj = settingsResponse.getSettings().getCnpj();
            if (cnpj != null) {
                BoletosFragment boletosFragment = this.fragment;
                String storeCnpj = settingsResponse.getSettings().getCnpj();
                // getActiveNetworkInfo returns null when there is no default network, and that
                // case skips the lookup like a disconnected one.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) boletosFragment.getContext().getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                // Look up the customer by CNPJ only when a network connection is available
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // A new ApiService is created for each lookup from the base URL and a
                    // GsonConverterFactory. enqueue runs the call asynchronously and delivers the
                    // reply to CustomerIdCallback.
                    w.b0.b builder = new w.b0.b();
                    builder.a(ApiService.ASAAS_BASE_URL);
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    ((ApiService) o.b.a.a.a.u(builder.c, converterFactory, builder, "builder.build()", ApiService.class))
                            .getCustomerByCnpj("YOUR_ASAAS_ACCESS_TOKEN", storeCnpj).enqueue(new CustomerIdCallback(boletosFragment));
                }
            } else {
                // Settings without a CNPJ can't be used to look up the customer, so loading ends
                // with the empty state.
                Toast.makeText(this.fragment.getContext(), "N\u00e3o foi poss\u00edvel carregar os boletos", 1).show();
                BoletosFragment.showEmptyState(this.fragment);
            }
        }
    }
}
