// Stand-in: R8's short name for androidx.room.RoomDatabase, with its Builder (a) and Callback (b), as
// the first commit's generated AppDatabase_Impl and DAO code reach them (e = createOpenHelper,
// d = createInvalidationTracker, b = assertNotSuspendingTransaction, c = beginTransaction,
// j = setTransactionSuccessful, f = endTransaction); each hands on to the real class.
package n.u;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class g extends RoomDatabase {
    public abstract n.w.a.c_2 e(n.u.a configuration);

    public abstract f d();

    public void b() { assertNotSuspendingTransaction(); }

    public void c() { beginTransaction(); }

    public void j() { setTransactionSuccessful(); }

    public void f() { endTransaction(); }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return e(new n.u.a(this, configuration)).e;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() { return d(); }

    /** Empties every table of the app, as Room's generated clearAllTables does. */
    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            for (String table : tables(db)) db.execSQL("DELETE FROM `" + table + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) db.execSQL("VACUUM");
        }
    }

    // The open helper's delegate (h.a) calls these three, as Room's generated delegate does.
    void created(SupportSQLiteDatabase db) {
        if (mCallbacks != null) for (RoomDatabase.Callback callback : mCallbacks) callback.onCreate(db);
    }

    void opened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) for (RoomDatabase.Callback callback : mCallbacks) callback.onOpen(db);
    }

    void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : tables(db)) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        if (mCallbacks != null) for (RoomDatabase.Callback callback : mCallbacks) callback.onDestructiveMigration(db);
    }

    // The app's tables, without SQLite's, Android's and Room's own.
    private static List<String> tables(SupportSQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name NOT IN ('android_metadata', 'room_master_table')")) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        return tables;
    }

    /** RoomDatabase.Builder: the callbacks gathered in d are added when a() builds the database. */
    public static final class a<T extends g> {
        public List<RoomDatabase.Callback> d;
        private final RoomDatabase.Builder<T> builder;

        public a(Context context, Class<T> databaseClass, String name) {
            builder = Room.databaseBuilder(context, databaseClass, name);
        }

        public T a() {
            if (d != null) for (RoomDatabase.Callback callback : d) builder.addCallback(callback);
            return builder.build();
        }
    }

    /** RoomDatabase.Callback whose onCreate is a. */
    public abstract static class b extends RoomDatabase.Callback {
        public void a(n.w.a.b db) { }

        @Override
        public void onCreate(SupportSQLiteDatabase db) { a(new n.w.a.f.a(db)); }
    }
}
