/*
 * Handles the server's answer to a request to close the store made from OrdersInProgressFragment.
 * Three things are kept in step: the pref_open_store flag in the default shared preferences, the
 * open-store switch, and the open or closed view. A success status sets all three to closed. Any
 * other status, a null body or a failure sets them back to open and reports the error. Every path
 * that passes the attachment check dismisses the progress dialog.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import br.com.solbelio.lojista.models.OpenCloseStoreResponse;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class StoreCloseCallback implements Callback<OpenCloseStoreResponse> {
    public final OrdersInProgressFragment fragment;
    public final ProgressDialog progressDialog;

    public StoreCloseCallback(OrdersInProgressFragment ordersInProgressFragment, ProgressDialog progressDialog2) {
        this.fragment = ordersInProgressFragment;
        this.progressDialog = progressDialog2;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<OpenCloseStoreResponse> call, Response<OpenCloseStoreResponse> response) {
        // An answer for a fragment whose screen is gone (turned or left) is dropped.
        if (!this.fragment.isAdded() || this.fragment.getView() == null) return;
        OpenCloseStoreResponse openCloseStoreResponse = response.body();
        // Retrofit gives a null body for non-2xx responses; the store stays open, as on a failure.
        if (openCloseStoreResponse == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Objects.equals handles null, so a missing status counts as not successful.
        if (Objects.equals(openCloseStoreResponse.getStatus(), "success")) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.fragment.requireContext());
            builder.setTitle("Estabelecimento fechado");
            builder.setMessage(openCloseStoreResponse.getMessage());
            builder.setNeutralButton("OK", null);
            builder.setCancelable(true);
            builder.show();
            // The store state lives in the default shared preferences, not in the authentication
            // file.
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.fragment.getContext()).edit();
            edit.putBoolean("pref_open_store", false);
            edit.commit();
            OrdersInProgressFragment.showStoreClosed(this.fragment);
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            Toast toast = Toast.makeText(activity, "Erro ao fechar estabelecimento: " + openCloseStoreResponse.getMessage(), 1);
            toast.show();
            SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(this.fragment.getContext()).edit();
            edit2.putBoolean("pref_open_store", true);
            edit2.commit();
            // The flag is false while the switch is set back and is restored afterwards, so
            // fragment code that tests switchListening sees this as a programmatic change.
            this.fragment.switchListening = false;
            OrdersInProgressFragment.getSwOpenStore(this.fragment).setChecked(true);
            this.fragment.switchListening = true;
            OrdersInProgressFragment.showStoreOpen(this.fragment);
        }
        // Reached by both status branches; the null-body path leaves dismissal to onFailure.
        this.progressDialog.dismiss();
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<OpenCloseStoreResponse> call, Throwable th) {
        // The same attachment check as in onResponse, since the toast and the switch need a live
        // view.
        if (!this.fragment.isAdded() || this.fragment.getView() == null) return;
        this.progressDialog.dismiss();
        FragmentActivity activity = this.fragment.getActivity();
        Toast toast = Toast.makeText(activity, "Falha ao comunicar com o servidor.", 0);
        toast.show();
        this.fragment.switchListening = false;
        OrdersInProgressFragment.getSwOpenStore(this.fragment).setChecked(true);
        this.fragment.switchListening = true;
        OrdersInProgressFragment.showStoreOpen(this.fragment);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.fragment.getContext()).edit();
        edit.putBoolean("pref_open_store", true);
        edit.commit();
    }
}
