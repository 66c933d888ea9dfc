// Stand-in: R8's short name for androidx.sqlite.db.framework.FrameworkSQLiteDatabase; e is the
// database it wraps.
package n.w.a.f;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class a extends n.w.a.b {
    public final SupportSQLiteDatabase e;

    public a(SupportSQLiteDatabase database) { e = database; }
}
