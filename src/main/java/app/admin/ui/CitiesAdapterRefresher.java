package app.admin.ui;

import android.widget.ArrayAdapter;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;

import r.q.b.l;
import kotlin.jvm.internal.Intrinsics;
import r.q.c.i;

public final class CitiesAdapterRefresher extends i implements l<AddDeliveryNeigborhoodActivity, r.l> {
    public final CityLoader holder;

    public CitiesAdapterRefresher(CityLoader cityLoader) {
        super(1);
        this.holder = cityLoader;
    }

    @Override
    public r.l f(AddDeliveryNeigborhoodActivity obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        ArrayAdapter<String> citiesAdapter = this.holder.activity.citiesAdapter;
        // citiesAdapter must be assigned before this runs. A null adapter ends in an exception
        // instead of a refresh.
        if (citiesAdapter != null) {
            citiesAdapter.notifyDataSetChanged();
            return r.l.a;
        }
        Intrinsics.throwUninitializedPropertyAccessException("citiesAtapter");
        throw null;
    }
}
