/*
 * Keeps one database instance per process, holding the neighborhoods and users tables.
 * Companion.getInstance returns the stored INSTANCE when it is set. Otherwise it builds the
 * database under a lock on the companion object, attaches a prepopulation callback and stores the
 * result, and the DAOs are then reached through the abstract accessors.
 */
package br.com.solbelio.lojista.app;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import n.u.g;

import app.db.dao.NeighborhoodDao;
import app.db.dao.UserDao;

import br.com.solbelio.lojista.models.Neighborhood;
import br.com.solbelio.lojista.models.User;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Database(entities = {Neighborhood.class, User.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends g {
  public abstract NeighborhoodDao neighborhoodDao();
  public abstract UserDao userDao();

  public UserDao getUserDao() {
    return userDao();
  }

  public static final AppDatabase.Companion Companion = new AppDatabase.Companion(null);

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }

    /**
     * Later callers read the volatile INSTANCE without taking the lock; only callers that arrive
     * before the first build contend for it.
     */
    public final AppDatabase getInstance(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      AppDatabase temp = AppDatabase.INSTANCE;
      if (temp != null) {
        return temp;
      }
      AppDatabase database;
      synchronized(this) {
        // Another caller may have built it while this one waited for the lock.
        if (AppDatabase.INSTANCE != null) {
          return AppDatabase.INSTANCE;
        }
        // The builder gets the application context, while the callback on the next line receives
        // the caller's own context.
        Context applicationContext = context.getApplicationContext();
        // The third argument, cdlojista, is the database file name.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "cdlojista");
        PrepopulateCallback callback = new PrepopulateCallback(context);
        // Register the callback on the builder's callback list
        builder.addCallback(callback);
        AppDatabase instance = builder.build();
        Intrinsics.checkNotNullExpressionValue(instance, "Room.databaseBuilder(\n  \u2026               }).build()");
        // Writing to the volatile field only after build finishes lets the unlocked read above see
        // a complete database.
        database = AppDatabase.INSTANCE = instance;
      }
      return database;
    }
  }

  public static volatile AppDatabase INSTANCE;
}
