/*
 * Runs inside an Anko async context to rebuild the activity's list of city names from the local
 * Room database, then posts CitiesAdapterRefresher to the UI thread. It clears the shared cities
 * list, runs a fixed query through the DAO's database handle, maps each cursor row into a
 * Neighborhood and copies only the city names into the list. CitiesAdapterRefresher gets this
 * loader as its owner, and the refresh is scheduled only after the list is fully refilled.
 */
package app.admin.ui;

import android.database.Cursor;

import br.com.solbelio.lojista.activities.AddDeliveryNeigborhoodActivity;
import br.com.solbelio.lojista.app.AppDatabase;
import br.com.solbelio.lojista.models.Neighborhood;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.dao.NeighborhoodDaoImpl;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class CityLoader extends Lambda<Unit> implements Function1<AnkoAsyncContext<AddDeliveryNeigborhoodActivity>, Unit> {
   public final AddDeliveryNeigborhoodActivity activity;

   public CityLoader(AddDeliveryNeigborhoodActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public Unit invoke(AnkoAsyncContext<AddDeliveryNeigborhoodActivity> receiver) {
      Intrinsics.checkNotNullParameter(receiver, "$receiver");
      // Cleared before the query so that a reload replaces the earlier results instead of
      // appending to them.
      this.activity.cities.clear();
      NeighborhoodDaoImpl dao = (NeighborhoodDaoImpl) AppDatabase.Companion.getInstance(this.activity).neighborhoodDao();
      // One row per city of the state
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, state, city, neighborhood FROM neighborhoods WHERE state = 'CE' GROUP BY city ORDER BY city ASC",
              0);
      // This throws if the calling thread is inside a suspending Room transaction, where a
      // blocking query must not run.
      dao.db.assertNotSuspendingTransaction();
      // The query binds no arguments, since acquire was given a count of 0, and the cursor is not
      // wrapped for cancellation.
      Cursor cursor = DBUtil.query(dao.db, query, false, null);
      ArrayList<Neighborhood> neighborhoods;
      // The finally block closes the cursor and returns the query to Room's pool, even when a
      // column lookup or row read throws.
      try {
         // Each lookup throws at once if the result set lacks that column, before any row is read.
         int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         int stateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "state");
         int cityColumn = CursorUtil.getColumnIndexOrThrow(cursor, "city");
         int neighborhoodColumn = CursorUtil.getColumnIndexOrThrow(cursor, "neighborhood");
         neighborhoods = new ArrayList<>(cursor.getCount());
         while (cursor.moveToNext()) {
            // A NULL id becomes a null Integer rather than 0.
            Integer id = cursor.isNull(idColumn) ? null : Integer.valueOf(cursor.getInt(idColumn));
            String state = cursor.getString(stateColumn);
            String city = cursor.getString(cityColumn);
            String neighborhoodName = cursor.getString(neighborhoodColumn);
            neighborhoods.add(new Neighborhood(id, state, city, neighborhoodName));
         }
      } finally {
         cursor.close();
         query.release();
      }

      // Only the city of each row is kept. Because of GROUP BY city the names come out once each
      // and in ascending order, e.g. rows for Crato and Sobral give exactly those two entries.
      for (Neighborhood neighborhood : neighborhoods) {
         this.activity.cities.add(neighborhood.getCity());
      }

      // Posting to the UI thread happens last, so the adapter never sees a half-filled list.
      AsyncKt.uiThread(receiver, new CitiesAdapterRefresher(this));
      return Unit.INSTANCE;
   }
}
