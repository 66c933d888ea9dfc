package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.solbelio.lojista.models.OpenCloseStoreResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class StoreOpenCallback implements Callback<OpenCloseStoreResponse> {
    public final OrdersInProgressFragment fragment;
    public final ProgressDialog progressDialog;

    public StoreOpenCallback(OrdersInProgressFragment ordersInProgressFragment, ProgressDialog progressDialog2) {
        this.fragment = ordersInProgressFragment;
        this.progressDialog = progressDialog2;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<OpenCloseStoreResponse> call, Response<OpenCloseStoreResponse> response) {
        // An answer for a fragment whose screen is gone (turned or left) is dropped.
        if (!this.fragment.isAdded() || this.fragment.getView() == null) return;
        // Dismissed first, because every path below only refreshes or puts the switch back.
        this.progressDialog.dismiss();
        OpenCloseStoreResponse openCloseStoreResponse = response.body();
        // Retrofit gives a null body for non-2xx responses; the store stays closed, as on a failure.
        if (openCloseStoreResponse == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // The result is unused; the settings are reloaded whatever the status
        Objects.equals(openCloseStoreResponse.getStatus(), "success");
        this.fragment.fetchStoreSettings(true);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<OpenCloseStoreResponse> call, Throwable th) {
        if (!this.fragment.isAdded() || this.fragment.getView() == null) return;
        this.progressDialog.dismiss();
        // switchListening is off only while the switch is reset in code, then turned back on.
        this.fragment.switchListening = false;
        OrdersInProgressFragment.getSwOpenStore(this.fragment).setChecked(false);
        this.fragment.switchListening = true;
        OrdersInProgressFragment.showStoreClosed(this.fragment);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.fragment.getContext()).edit();
        edit.putBoolean("pref_open_store", false);
        // Written synchronously so the stored flag matches the switch at once.
        edit.commit();
    }
}
