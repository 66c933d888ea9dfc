/*
 * Loads the store's boletos in two network steps and pages through them. loadStore checks the
 * connection and asks the store API for the CNPJ setting, handing this fragment to StoreCallback;
 * loadBoletos then asks the Asaas API for one page of pageSize payments of customerId, starting at
 * an offset. The boletos list is shared with BoletoAdapter, which draws a null entry as its
 * loading row. onLoadMore appends that row, and the next response replaces it with the page. The
 * pending request is kept in call so onStop can cancel it.
 */
package app.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BoletoAdapter;
import app.api.ApiService;
import app.phone.SessionManager;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.Boleto;
import br.com.solbelio.lojista.models.BoletosObject;
import br.com.solbelio.lojista.models.User;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Section 10: the store's boletos. The store's CNPJ (StoreCallback) finds its customer in Asaas
 * (CustomerIdCallback), whose payments are then listed a page at a time. A tap opens the boleto's
 * details in a bottom sheet.
 */
public final class BoletosFragment extends Fragment implements BoletoAdapter.OnBoletoActionListener {
    /**
     * Page size sent with each request; a page shorter than this marks the end of the list.
     */
    public final int pageSize = 10;
    /**
     * The adapter reads this same list, so every change here is followed by a notify call on the
     * adapter.
     */
    public final ArrayList<Boleto> boletos = new ArrayList<>();
    public BoletoAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Asaas customer whose payments are listed; loadBoletos sends it as it is, so it must be set
     * before the first page is asked for.
     */
    public String customerId;
    /**
     * Set when a page comes back shorter than pageSize, and cleared when a load from offset 0
     * answers.
     */
    public boolean hasReachedEnd;
    /**
     * Latest request, kept only so onStop can cancel it.
     */
    public Call<BoletosObject> call;

    /** Hides the list and shows the empty text, for a store with no CNPJ or no Asaas customer. */
    public static void showEmptyState(BoletosFragment fragment) {
        // Clearing the shared list and notifying the adapter removes rows from an earlier load
        // before the empty text shows.
        fragment.boletos.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshLayout.setRefreshing(false);
        fragment.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boletos, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_boletos);
        // The adapter pages only with a LinearLayoutManager already set.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given this fragment's boletos list itself, so later edits to the list are
        // what it shows.
        adapter = new BoletoAdapter(boletos, recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_no_boletos);
        refreshLayout = view.findViewById(R.id.srl_boletos);
        // A pull to refresh starts over from the CNPJ lookup, not just the boletos.
        refreshLayout.setOnRefreshListener(this::loadStore);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from the start.
        loadStore();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled call makes onFailure see isCanceled and return without touching the views.
        if (call != null) {
            call.cancel();
        }
    }

    /** Asks for the store's CNPJ; StoreCallback takes it from there. */
    public void loadStore() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, the spinner stops, a long toast shows, and nothing is requested.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), R.string.no_internet_conn_toast, Toast.LENGTH_LONG).show();
            return;
        }
        refreshLayout.setRefreshing(true);
        User user = new SessionManager(requireContext().getApplicationContext()).getUser();
        // A new Retrofit service is built for each call, against the store API base URL.
        ApiService apiService = new Retrofit.Builder().baseUrl(ApiService.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // The CNPJ is asked for under the setting key "store:cnpj", with the session user's id,
        // API key and company id.
        apiService.getSettings(user.getId(), user.getApiKey(), user.getCompanyId(), "store:cnpj").enqueue(new StoreCallback(this));
    }

    /** The first page of the customer's boletos. */
    public void loadBoletos() {
        loadBoletos(0);
    }

    public void loadBoletos(final int offset) {
        // Boleto pages go to the Asaas base URL, not the store API.
        ApiService apiService = new Retrofit.Builder().baseUrl(ApiService.ASAAS_BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        call = apiService.getBoletos("YOUR_ASAAS_ACCESS_TOKEN", customerId, pageSize, offset);
        call.enqueue(new Callback<BoletosObject>() {
            @Override
            public void onResponse(Call<BoletosObject> call, Response<BoletosObject> response) {
                BoletosObject body = response.body();
                // A missing body or data list counts as an empty page, which also ends the paging.
                List<Boleto> page = body != null && body.getData() != null ? body.getData() : new ArrayList<>();
                // Offset 0 is a fresh load: the list and the end flag reset, so a refresh replaces
                // the rows instead of adding to them.
                if (offset == 0) {
                    boletos.clear();
                    hasReachedEnd = false;
                } else if (!boletos.isEmpty() && boletos.get(boletos.size() - 1) == null) {
                    // The loading row goes before the next page is added.
                    boletos.remove(boletos.size() - 1);
                }
                boletos.addAll(page);
                // With pageSize 10, a page of 7 sets hasReachedEnd, so onLoadMore stops asking.
                if (page.size() < pageSize) {
                    hasReachedEnd = true;
                }
                adapter.setLoading(false);
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                // The empty text shows only when no boleto is left after this page.
                emptyView.setVisibility(boletos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<BoletosObject> call, Throwable t) {
                // A call cancelled in onStop, or a fragment no longer attached, leaves everything
                // as it is.
                if (call.isCanceled() || getContext() == null) {
                    return;
                }
                if (!boletos.isEmpty() && boletos.get(boletos.size() - 1) == null) {
                    boletos.remove(boletos.size() - 1);
                    // After the removal, the list size equals the index the loading row had.
                    adapter.notifyItemRemoved(boletos.size());
                }
                adapter.setLoading(false);
                refreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "Não foi possível carregar os boletos", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // A negative position or the null loading row opens nothing.
        if (position < 0 || boletos.get(position) == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("boleto", boletos.get(position));
        BoletoDetailDialogFragment detail = new BoletoDetailDialogFragment();
        detail.setArguments(bundle);
        // The boleto goes to the sheet as a Parcelable under "boleto", and the sheet is shown
        // through the child fragment manager.
        detail.show(getChildFragmentManager(), "boleto");
    }

    @Override
    public void onLoadMore() {
        // With no page to come, the adapter's loading flag stays set until a refresh.
        if (hasReachedEnd) {
            return;
        }
        // The null entry becomes the adapter's loading row until the next page answers.
        boletos.add(null);
        adapter.notifyItemInserted(boletos.size() - 1);
        // The offset counts only the real rows. With 10 boletos, the list now holds 11 entries, so
        // offset 10 asks for the next page.
        loadBoletos(boletos.size() - 1);
    }
}
