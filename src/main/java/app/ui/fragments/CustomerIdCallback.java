/*
 * Handles the reply to the customer-by-CNPJ lookup that StoreCallback enqueues for a
 * BoletosFragment. When the reply's first data entry has an id, that id goes into the fragment's
 * customerId and loadBoletos() runs. Every other outcome shows a toast and calls
 * BoletosFragment.showEmptyState to end the loading: an empty list or an entry without an id says
 * the CNPJ isn't registered, while a missing body or list gives the generic load error.
 */
package app.ui.fragments;

import android.util.Log;
import android.widget.Toast;

import br.com.solbelio.lojista.models.BoletoCustomer;
import br.com.solbelio.lojista.models.BoletoCustomerObject;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomerIdCallback implements Callback<BoletoCustomerObject> {
    public final BoletosFragment fragment;

    public CustomerIdCallback(BoletosFragment boletosFragment) {
        this.fragment = boletosFragment;
    }

    @Override
    public void onFailure(Call<BoletoCustomerObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A failure is logged and, while the screen is there, ends the loading as an unreadable
        // reply does.
        Log.e("BoletosFragment", "Throwable getCustomerId(): " + t);
        // The toast and empty state need the fragment to still have a context; without one the
        // failure is only logged.
        if (this.fragment.getContext() != null) {
            Toast.makeText(this.fragment.getContext(), "N\u00e3o foi poss\u00edvel carregar os boletos", 1).show();
            BoletosFragment.showEmptyState(this.fragment);
        }
    }

    @Override
    public void onResponse(Call<BoletoCustomerObject> call, Response<BoletoCustomerObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BoletoCustomerObject boletoCustomerObject = (BoletoCustomerObject) response.body();
        // hasId starts true. It is cleared only if a second read of the first entry finds no id.
        // Example: data [{id:"cus_1"}] sets customerId to "cus_1" and loads the boletos, while
        // data [] shows the not-registered toast.
        boolean hasId = true;
        if (boletoCustomerObject != null) {
            List<BoletoCustomer> data = boletoCustomerObject.getData();
            if (data != null) {
                if (!data.isEmpty()) {
                    BoletoCustomer boletoCustomer = data.get(0);
                    String customerId = null;
                    if ((boletoCustomer != null ? boletoCustomer.getId() : null) != null) {
                        BoletoCustomer boletoCustomer2 = data.get(0);
                        if (boletoCustomer2 == null || boletoCustomer2.getId() == null) {
                            hasId = false;
                        }
                        if (hasId) {
                            BoletosFragment boletosFragment = this.fragment;
                            BoletoCustomer boletoCustomer3 = data.get(0);
                            if (boletoCustomer3 != null) {
                                customerId = boletoCustomer3.getId();
                            }
                            boletosFragment.customerId = customerId;
                            this.fragment.loadBoletos();
                            return;
                        }
                    } else {
                        Toast.makeText(this.fragment.getContext(), "Cnpj n\u00e3o cadastrado", 1).show();
                        BoletosFragment.showEmptyState(this.fragment);
                        return;
                    }
                } else {
                    Toast.makeText(this.fragment.getContext(), "Cnpj n\u00e3o cadastrado", 1).show();
                    BoletosFragment.showEmptyState(this.fragment);
                    return;
                }
            }
        }
        // Reached for a null body, a null data list, or when the second read of the first entry
        // finds no id.
        Toast.makeText(this.fragment.getContext(), "N\u00e3o foi poss\u00edvel carregar os boletos", 1).show();
        BoletosFragment.showEmptyState(this.fragment);
    }
}
