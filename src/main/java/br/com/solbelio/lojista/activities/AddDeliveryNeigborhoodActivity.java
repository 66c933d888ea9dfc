/*
 * Sets up spinners for a city and a neighborhood, a value field and an add button, each wired to a
 * helper object built around this activity. The spinners' ArrayAdapters wrap the cities and
 * neighborhoods lists. onStart runs CityLoader on a background thread, and
 * CityItemSelectedListener receives the city spinner's selections. pendingStatusCall holds any
 * in-flight request so that onStop can cancel it.
 */
package br.com.solbelio.lojista.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.models.ResponseStatus;

import app.admin.ui.AddNeighborhoodClickListener;
import app.admin.ui.CityItemSelectedListener;
import app.admin.ui.CityLoader;
import app.admin.ui.NeighborhoodValueWatcher;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.AsyncKt;

/**
 * Activity que adiciona bairro para entrega
 */

public final class AddDeliveryNeigborhoodActivity extends AppCompatActivity implements AnkoLogger {
	/**
	 * citiesAdapter reads this same list, so changes to it should be made on the UI thread and
	 * followed by notifyDataSetChanged.
	 */
	public ArrayList<String> cities = new ArrayList<>();
	public ArrayList<String> neighborhoods = new ArrayList<>();
	/**
	 * Null until a request is stored here, and cancelled in onStop.
	 */
	public Call<ResponseStatus> pendingStatusCall;
	public ArrayAdapter<String> citiesAdapter;
	public ArrayAdapter<String> neighborhoodsAdapter;
	/** Run once an area is added: back to the list, which reloads it on start. */
	public final SwipeRefreshLayout.OnRefreshListener neighborhoodsRefresher = this::finish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_delivery_neigborhood);

		this.citiesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.cities);
		// The drop-down uses the same simple_spinner_item layout as the closed spinner.
		this.citiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		Spinner citiesSpinner = (Spinner) this.findViewCached(R.id.spinner_add_delivery_neighborhood_city);
		citiesSpinner.setAdapter(this.citiesAdapter);
		// This second lookup returns the same cached Spinner.
		citiesSpinner = (Spinner) this.findViewCached(R.id.spinner_add_delivery_neighborhood_city);
		citiesSpinner.setOnItemSelectedListener(new CityItemSelectedListener(this));

		this.neighborhoodsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.neighborhoods);
		this.neighborhoodsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		Spinner neighborhoodSpinner = (Spinner) this.findViewCached(R.id.spinner_add_delivery_neighborhood);
		neighborhoodSpinner.setAdapter(this.neighborhoodsAdapter);

		((TextInputEditText) this.findViewCached(R.id.et_add_delivery_neighborhood_value))
        .addTextChangedListener(new NeighborhoodValueWatcher(this));

		((MaterialButton) this.findViewCached(R.id.btn_add_delivery_neighborhood))
        .setOnClickListener(new AddNeighborhoodClickListener(this));

	}

	@Override
	public void onStart() {

		super.onStart();
		// Running this in onStart rather than onCreate starts the loader again each time the
		// activity becomes visible.
		AsyncKt.doAsync(this, null, new CityLoader(this));

	}

	@Override
	public void onStop() {
		super.onStop();
		Call<ResponseStatus> call = this.pendingStatusCall;
		if (call != null) {
			call.cancel();
		}

	}

	@Override
	public String getLoggerTag() {
		// Delegates to Anko's default tag, which is derived from the class name.
		return AnkoLogger.DefaultImpls.getLoggerTag(this);
	}

    //Cacheamento de views
		public View findViewCached(int id) {
			// Lazy id-to-view cache, keyed by the boxed id. Null results are stored but looked up
			// again on the next call.
			if (this.viewCache == null) {
				this.viewCache = new HashMap();
			}

			View view = (View) this.viewCache.get(id);
			if (view == null) {
				view = this.findViewById(id);
				this.viewCache.put(id, view);
			}

			return view;
		}

		public HashMap viewCache;
}
