// Stand-in: R8's short names for androidx.room.RoomOpenHelper, its Delegate (a: a = createAllTables,
// b = onValidateSchema) and ValidationResult (b); each hands on to the real class.
package n.u;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class h extends RoomOpenHelper {
    public h(n.u.a configuration, a delegate, String identityHash, String legacyHash) {
        super(configuration.e, delegate, identityHash, legacyHash);
        delegate.database = configuration.database;
    }

    /**
     * The generated code gives the schema (a) and its check (b); creating, opening and dropping
     * are the same for every Room database and go to it.
     */
    public abstract static class a extends RoomOpenHelper.Delegate {
        g database;

        public a(int version) { super(version); }

        public abstract void a(n.w.a.b db);

        public abstract b b(n.w.a.b db);

        @Override
        public void createAllTables(SupportSQLiteDatabase db) { a(new n.w.a.f.a(db)); }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) { return b(new n.w.a.f.a(db)); }

        @Override
        public void onCreate(SupportSQLiteDatabase db) { database.created(db); }

        @Override
        public void onOpen(SupportSQLiteDatabase db) { database.opened(db); }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) { database.dropAllTables(db); }
    }

    public static class b extends RoomOpenHelper.ValidationResult {
        public b(boolean isValid, String expectedFoundMsg) { super(isValid, expectedFoundMsg); }
    }
}
