// Stand-in: R8's short name for androidx.room.EntityInsertionAdapter (c = createQuery, e = bind,
// f = insert); hands on to the real class.
package n.u;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import n.w.a.f.f;

public abstract class c_2<T> extends EntityInsertionAdapter<T> {
    public c_2(RoomDatabase database) { super(database); }

    public abstract String c();

    public abstract void e(f statement, T entity);

    @Override
    protected final String createQuery() { return c(); }

    @Override
    protected final void bind(SupportSQLiteStatement statement, T entity) { e(new f(statement), entity); }

    public final void f(T[] entities) { insert(entities); }
}
