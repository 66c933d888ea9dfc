// Stand-in: R8's short name for androidx.sqlite.db.framework.FrameworkSQLiteStatement; e is the
// statement it wraps.
package n.w.a.f;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class f {
    public final SupportSQLiteStatement e;

    public f(SupportSQLiteStatement statement) { e = statement; }
}
