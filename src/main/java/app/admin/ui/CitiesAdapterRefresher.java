package app.admin.ui;

import android.widget.ArrayAdapter;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import r.q.c.h;

public final class CitiesAdapterRefresher extends Lambda<Unit> implements Function1<AddDeliveryNeigborhoodActivity, Unit> {
    public final CityLoader holder;

    public CitiesAdapterRefresher(CityLoader cityLoader) {
        super(1);
        this.holder = cityLoader;
    }

    @Override
    public Unit invoke(AddDeliveryNeigborhoodActivity obj) {
        h.e((AddDeliveryNeigborhoodActivity) obj, "it");
        ArrayAdapter<String> citiesAdapter = this.holder.activity.citiesAdapter;
        // citiesAdapter must be assigned before this runs. A null adapter ends in an exception
        // instead of a refresh.
        if (citiesAdapter != null) {
            citiesAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }
        h.j("citiesAtapter");
        throw null;
    }
}
