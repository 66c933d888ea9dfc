// Stand-in: R8's short name for androidx.room.DatabaseConfiguration (a = sqliteOpenHelperFactory,
// b = context, c = name); holds the real one and the database it configures.
package n.u;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

public final class a {
    public final n.w.a.c_2.c a;
    public final Context b;
    public final String c;
    final DatabaseConfiguration e;
    final g database;

    a(g database, DatabaseConfiguration configuration) {
        this.a = new n.w.a.c_2.c(configuration.sqliteOpenHelperFactory);
        this.b = configuration.context;
        this.c = configuration.name;
        this.e = configuration;
        this.database = database;
    }
}
