/*
 * Reacts to a choice in the city spinner by loading that city's neighborhoods on a background
 * thread through NeighborhoodLoader. Clearing the selection does nothing.
 */
package app.admin.ui;

import android.view.View;
import android.widget.AdapterView;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AsyncKt;

public final class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddDeliveryNeigborhoodActivity activity;

    public CityItemSelectedListener(AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity) {
        this.activity = addDeliveryNeigborhoodActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The position indexes the activity's cities list; a null entry at that position starts no
        // load.
        if (this.activity.cities.get(i) != null) {
            AddDeliveryNeigborhoodActivity addDeliveryNeigborhoodActivity = this.activity;
            Object obj = addDeliveryNeigborhoodActivity.cities.get(i);
            Intrinsics.checkNotNull(obj);
            Intrinsics.checkNotNullExpressionValue(obj, "cities[position]!!");
            String city = (String) obj;
            Objects.requireNonNull(addDeliveryNeigborhoodActivity);
            // doAsync keeps the lookup off the UI thread, and every selection starts a new load.
            AsyncKt.doAsync(addDeliveryNeigborhoodActivity, null, new NeighborhoodLoader(addDeliveryNeigborhoodActivity, city));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
