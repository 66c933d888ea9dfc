// Stand-in: R8's short names for androidx.sqlite.db.SupportSQLiteOpenHelper, its Configuration (b)
// and Factory (c: a = create); each holds the real one in e.
package n.w.a;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class c_2 {
    public final SupportSQLiteOpenHelper e;

    c_2(SupportSQLiteOpenHelper helper) { e = helper; }

    public static final class b {
        final SupportSQLiteOpenHelper.Configuration e;

        public b(Context context, String name, SupportSQLiteOpenHelper.Callback callback) {
            e = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build();
        }
    }

    public static final class c {
        final SupportSQLiteOpenHelper.Factory e;

        public c(SupportSQLiteOpenHelper.Factory factory) { e = factory; }

        public c_2 a(b configuration) { return new c_2(e.create(configuration.e)); }
    }
}
