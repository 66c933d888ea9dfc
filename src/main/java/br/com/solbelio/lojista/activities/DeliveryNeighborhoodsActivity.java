/*
 * Shows the company's delivery neighborhoods and their fees, reloading them from the API on each
 * onStart when a network is connected. fetchNeighborhoods reads the stored user credentials,
 * builds a Retrofit service and enqueues getDeliveryAreas. It keeps the call in a field so onStop
 * can cancel it. A non-empty response replaces the contents of the shared neighborhoods list and
 * notifies the adapter. The screen switches between the progress bar, the list and the empty
 * label. Adapter callbacks open confirm dialogs for deleting a neighborhood and editing its fee,
 * the floating button opens the add screen, and a pull gesture triggers a refresh.
 */
package br.com.solbelio.lojista.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DeliveryNeighborhoodsAdapter;
import app.api.ApiService;
import app.db.dao.NeighborhoodDaoImpl;
import app.admin.ui.CurrencyTextWatcher;
import app.admin.ui.DeleteNeighborhoodListener;
import app.admin.ui.DismissDialogListener;
import app.admin.ui.DismissDialogOnClickListener;
import app.admin.ui.NeighborhoodsRefreshListener;
import app.admin.ui.SaveFeeClickListener;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.DeliveryNeighborhood;
import br.com.solbelio.lojista.models.DeliveryNeighborhoodsResponse;
import br.com.solbelio.lojista.models.User;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.jetbrains.anko.internals.AnkoInternals;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Exibe para o usuário a lista de bairros para entrega e suas respectivas taxas.
 */
public final class DeliveryNeighborhoodsActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * The latest request; it is replaced by each fetch and cancelled in onStop.
     */
    public Call<DeliveryNeighborhoodsResponse> call;
    public DeliveryNeighborhoodsAdapter adapter;
    public HashMap<Integer, View> viewCache;
    /**
     * Filled in place by onResponse with clear and addAll; adapter positions passed to the
     * listener index into this list.
     */
    public ArrayList<DeliveryNeighborhood> neighborhoods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_neighborhoods);

        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.rv_delivery_neighborhoods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // set animation on RecyclerView update:
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // adapter setup:
        adapter = new DeliveryNeighborhoodsAdapter(neighborhoods, recyclerView);
        recyclerView.setAdapter(adapter);

        // define what happens when a user taps an item:
        adapter.setListener(new DeliveryNeighborhoodsAdapter.DeliveryNeighborhoodListener() {
            @Override
            public void onDelete(int position) {
                // open dialog to ask for confirmation
                new MaterialAlertDialogBuilder(DeliveryNeighborhoodsActivity.this)
                        .setTitle("Excluir bairro")
                        .setMessage("Deseja realmente excluir este bairro para entrega?")
                        .setPositiveButton("OK", new DeleteNeighborhoodListener(DeliveryNeighborhoodsActivity.this, position))
                        .setNegativeButton("Cancelar", DismissDialogListener.INSTANCE)
                        .setCancelable(true)
                        .show();
            }

            @Override
            public void onEdit(int position) {
                DeliveryNeighborhood deliveryNeighborhood = neighborhoods.get(position);

                View dialogDeliveryFee = getLayoutInflater().inflate(R.layout.dialog_delivery_fee, null);
                TextView tvLocal = (TextView) dialogDeliveryFee.findViewById(R.id.tv_delivery_fee_local);
                TextInputEditText etNewValue = (TextInputEditText) dialogDeliveryFee.findViewById(R.id.et_delivery_fee);

                etNewValue.addTextChangedListener(new CurrencyTextWatcher(etNewValue));

                // Shows the place as "neighborhood / city / state" so the user knows which fee is
                // being edited.
                tvLocal.setText(deliveryNeighborhood.getNeighborhood() + " / " + deliveryNeighborhood.getCity() + " / "
                        + deliveryNeighborhood.getState());
                // The pattern always gives two decimals with grouping, using the default locale's
                // symbols; for example, 1234.5 becomes "1,234.50" with English symbols and
                // "1.234,50" with Brazilian ones, and the field then shows "R$ " in front of it.
                DecimalFormat currencyFormat = new DecimalFormat("#,##0.00");
                String currentValue = currencyFormat.format(deliveryNeighborhood.getValue());
                etNewValue.setText("R$ " + currentValue);

                new MaterialAlertDialogBuilder(DeliveryNeighborhoodsActivity.this)
                        .setView(dialogDeliveryFee)
                        .setPositiveButton("Salvar", new SaveFeeClickListener(DeliveryNeighborhoodsActivity.this, etNewValue, deliveryNeighborhood))
                        .setNeutralButton("Cancelar", DismissDialogOnClickListener.INSTANCE)
                        .setCancelable(true)
                        .show();
            }
        });

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(R.id.srl_delivery_neighborhoods);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh is handed to a listener that holds this activity.
        swipeRefreshLayout.setOnRefreshListener(new NeighborhoodsRefreshListener(this));
        swipeRefreshLayout.setEnabled(true);

        ((FloatingActionButton) findCachedViewById(R.id.fab_delivery_neighborhoods_add)).setOnClickListener(view ->
                startActivity(AnkoInternals.createIntent(DeliveryNeighborhoodsActivity.this,
                        AddDeliveryNeigborhoodActivity.class, new Pair[0])));

        // queries the local database in the background:
        AsyncKt.doAsync(this, null, new Function1<AnkoAsyncContext<DeliveryNeighborhoodsActivity>, Unit>() {
            @Override
            public Unit invoke(AnkoAsyncContext<DeliveryNeighborhoodsActivity> receiver) {
                // Runs on a background thread, because Room does not allow queries on the main
                // thread.
                NeighborhoodDaoImpl dao = (NeighborhoodDaoImpl) AppDatabase.Companion
                        .getInstance(DeliveryNeighborhoodsActivity.this).neighborhoodDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                        "SELECT COUNT(id) FROM neighborhoods WHERE state = 'CE' GROUP BY city", 0);
                // Throws if called inside a suspending transaction, before the cursor is opened.
                dao.database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        cursor.getInt(0);
                    }
                } finally {
                    // The cursor is closed and the pooled query released even if reading throws.
                    cursor.close();
                    query.release();
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // verifica se a rede está on:
        NetworkInfo connMngr = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean networkIsConnected = connMngr != null && connMngr.isConnected();

        if (networkIsConnected) {  // se estiver, continua normalmente
            // reset da view:
            ((TextView) findCachedViewById(R.id.tv_no_delivery_neighborhoods)).setVisibility(View.GONE);
            ((RecyclerView) findCachedViewById(R.id.rv_delivery_neighborhoods)).setVisibility(View.GONE);
            ((ProgressBar) findCachedViewById(R.id.pb_delivery_neighborhoods)).setVisibility(View.VISIBLE);

            fetchNeighborhoods();
        } else {  // se não estiver, exibe toast:
            // With no network nothing is fetched and the views keep whatever state they had.
            Toast.makeText(this, R.string.no_internet_conn_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // aborta a chamada da api:
        if (call != null) {
            // Cancelling makes Retrofit call onFailure with isCanceled true, which returns early.
            call.cancel();
        }
    }

    /**
     * Obtém os locais e as suas respectivas taxas de entrega.
     */
    public final void fetchNeighborhoods() {
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(R.id.srl_delivery_neighborhoods);

        Context applicationContext = getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
                "br.com.solbelio.admin.AUTHENTICATION", Context.MODE_PRIVATE);
        // Missing values fall back to 0 or "", and the request is still sent with those defaults.
        int userId = sharedPreferences.getInt("user_id", 0);
        String email = sharedPreferences.getString("email", "");
        String displayName = sharedPreferences.getString("display_name", "");
        String apiKey = sharedPreferences.getString("api_key", "");
        int companyId = sharedPreferences.getInt("company_id", 0);
        String companyName = sharedPreferences.getString("company_name", "");
        String logoUrl = sharedPreferences.getString("logo_url", "");
        // Only the id, API key and company id of this User go into the request.
        User user = new User(userId, email, displayName, apiKey, companyId, logoUrl);
        user.setCompanyName(companyName);

        // A new Retrofit instance and service are built on each fetch.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiService.BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        ApiService apiService = builder.build().create(ApiService.class);

        // Assigned before enqueue so that an onStop during the request can cancel it.
        call = apiService.getDeliveryAreas(user.getId(), user.getApiKey(), user.getCompanyId());

        // api communication:
        call.enqueue(new Callback<DeliveryNeighborhoodsResponse>() {
            @Override
            public void onFailure(Call<DeliveryNeighborhoodsResponse> call, Throwable t) {
                // A call cancelled by onStop is no failure, and onStart loads again.
                if (call.isCanceled()) return;
                Toast.makeText(DeliveryNeighborhoodsActivity.this, "Falha ao comunicar com o servidor.", Toast.LENGTH_SHORT).show();

                // termina a atualização quando necessário:
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // demonstra a lista:
                showNeighborhoodList(DeliveryNeighborhoodsActivity.this);
            }

            @Override
            public void onResponse(Call<DeliveryNeighborhoodsResponse> call, Response<DeliveryNeighborhoodsResponse> response) {
                // Retrofit gives a null body for non-2xx responses; those get the failure feedback.
                if (response.body() == null) {
                    Toast.makeText(DeliveryNeighborhoodsActivity.this, "Falha ao comunicar com o servidor.", Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    showNeighborhoodList(DeliveryNeighborhoodsActivity.this);
                    return;
                }
                Collection<DeliveryNeighborhood> fetchedNeighborhoods = response.body().getDeliveryNeighborhoods();
                // An empty result does not clear neighborhoods; for example, with 3 old entries
                // the list view is hidden and the label shown, but the list and adapter still hold
                // 3.
                if (!fetchedNeighborhoods.isEmpty()) {
                    neighborhoods.clear();
                    neighborhoods.addAll(fetchedNeighborhoods);

                    // Redraws the whole list, because the contents were replaced rather than
                    // changed item by item.
                    adapter.notifyDataSetChanged();

                    showNeighborhoodList(DeliveryNeighborhoodsActivity.this);
                } else {
                    // demonstra a mensagem de nenhum bairro encontrado:
                    ((ProgressBar) findCachedViewById(R.id.pb_delivery_neighborhoods)).setVisibility(View.GONE);
                    ((RecyclerView) findCachedViewById(R.id.rv_delivery_neighborhoods)).setVisibility(View.GONE);
                    ((TextView) findCachedViewById(R.id.tv_no_delivery_neighborhoods)).setVisibility(View.VISIBLE); // demonstra a label de nenhum bairro encontrado
                }

                // termina a atualização quando necessário:
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Static and given the activity as a parameter; the null checks cover ids that findViewById
     * does not find in the layout.
     */
    public static final void showNeighborhoodList(DeliveryNeighborhoodsActivity activity) {
        TextView tvNoDeliveryNeighborhoods = (TextView) activity.findCachedViewById(R.id.tv_no_delivery_neighborhoods);
        if (tvNoDeliveryNeighborhoods != null) {
            tvNoDeliveryNeighborhoods.setVisibility(View.GONE);
        }
        ProgressBar pbDeliveryNeighborhoods = (ProgressBar) activity.findCachedViewById(R.id.pb_delivery_neighborhoods);
        if (pbDeliveryNeighborhoods != null) {
            pbDeliveryNeighborhoods.setVisibility(View.GONE);
        }
        RecyclerView rvDeliveryNeighborhoods = (RecyclerView) activity.findCachedViewById(R.id.rv_delivery_neighborhoods);
        if (rvDeliveryNeighborhoods != null) {
            rvDeliveryNeighborhoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Valid only for the content view set in onCreate. A null result is stored as well, but it
     * reads as absent, so a missing id is looked up again on every call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
