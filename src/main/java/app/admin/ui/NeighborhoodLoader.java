/*
 * Runs inside an Anko async context to refill the activity's neighborhood names for one city from
 * the local Room database, then posts AdapterRefreshAction to the UI thread. It clears
 * activity.neighborhoods, binds the city into a one-parameter query through the DAO's database
 * handle, maps each row to a Neighborhood and keeps only the neighborhood names.
 * AdapterRefreshAction reaches the adapter through this loader's activity field, so both work on
 * the same activity.
 */
package app.admin.ui;

import android.database.Cursor;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.Neighborhood;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.dao.NeighborhoodDao;
import app.db.dao.NeighborhoodDaoImpl;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class NeighborhoodLoader extends Lambda<Unit> implements Function1<AnkoAsyncContext<AddDeliveryNeigborhoodActivity>, Unit> {
   public final AddDeliveryNeigborhoodActivity activity;
   /**
    * City whose neighborhoods are loaded. A null value is bound as SQL NULL.
    */
   public final String city;

   public NeighborhoodLoader(AddDeliveryNeigborhoodActivity activity, String city) {
      super(1);
      this.activity = activity;
      this.city = city;
   }

   @Override
   public Unit invoke(AnkoAsyncContext<AddDeliveryNeigborhoodActivity> receiver) {
      Intrinsics.checkNotNullParameter(receiver, "$receiver");
      // Cleared first, so that choosing another city replaces the previous names instead of adding
      // to them.
      this.activity.neighborhoods.clear();
      NeighborhoodDao neighborhoodDao = AppDatabase.Companion.getInstance(this.activity).neighborhoodDao();
      String selectedCity = this.city;
      NeighborhoodDaoImpl dao = (NeighborhoodDaoImpl) neighborhoodDao;
      // One row per neighborhood of the selected city
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, state, city, neighborhood FROM neighborhoods WHERE city = ? AND state = 'CE' GROUP BY neighborhood ORDER BY neighborhood ASC",
              1);
      // A null city binds NULL, and city = NULL matches no row in SQL, so the list ends up empty.
      if (selectedCity == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, selectedCity);
      }
      // This throws if the thread is inside a suspending Room transaction, where this blocking
      // query must not run.
      dao.db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(dao.db, query, false, null);
      ArrayList<Neighborhood> neighborhoods;
      // The finally block closes the cursor and releases the pooled query, even when a column
      // lookup throws.
      try {
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "state");
         int cityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "city");
         int neighborhoodColumn = CursorUtil.getColumnIndexOrThrow(cursor, "neighborhood");
         neighborhoods = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            // A NULL id becomes a null Integer rather than 0.
            Integer id = cursor.isNull(idColumn) ? null : Integer.valueOf(cursor.getInt(idColumn));
            String state = cursor.getString(stateColumn);
            String cityName = cursor.getString(cityColumn);
            String neighborhoodName = cursor.getString(neighborhoodColumn);
            neighborhoods.add(new Neighborhood(id, state, cityName, neighborhoodName));
         }
      } finally {
         cursor.close();
         query.release();
      }

      // Because of GROUP BY neighborhood, each name appears once, in ascending order.
      for (Neighborhood neighborhood : neighborhoods) {
         this.activity.neighborhoods.add(neighborhood.getNeighborhood());
      }

      // This loader is passed as owner so that the UI-thread step can reach the activity's
      // adapter. It is posted only after the list is complete.
      AsyncKt.uiThread(receiver, new AdapterRefreshAction(this));
      return Unit.INSTANCE;
   }
}
