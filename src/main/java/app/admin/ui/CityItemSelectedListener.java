package app.admin.ui;

import android.view.View;
import android.widget.AdapterView;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;

import java.util.Objects;

import org.jetbrains.anko.AsyncKt;

import r.q.c.h;

public final class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddDeliveryNeigborhoodActivity activity;

    public CityItemSelectedListener(AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity) {
        this.activity = addDeliveryNeigborhoodActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A null city entry is ignored, and no neighborhood load starts for it.
        if (this.activity.cities.get(i) != null) {
            AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity = this.activity;
            Object obj = addDeliveryNeigborhoodActivity.cities.get(i);
            h.c(obj);
            h.d(obj, "cities[position]!!");
            String str = (String) obj;
            Objects.requireNonNull(addDeliveryNeigborhoodActivity);
            // Each selection reloads the neighborhoods for the chosen city name through
            // NeighborhoodLoader.
            AsyncKt.doAsync(addDeliveryNeigborhoodActivity, null, new NeighborhoodLoader(addDeliveryNeigborhoodActivity, str));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
