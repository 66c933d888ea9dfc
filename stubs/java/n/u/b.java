// Stand-in: R8's short name for androidx.room.EntityDeletionOrUpdateAdapter (c = createQuery). The
// project binds and runs its delete statement itself (AccountsActivity), so this keeps the shared
// statement part of the real class, which it extends.
package n.u;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public abstract class b<T> extends SharedSQLiteStatement {
    public b(RoomDatabase database) { super(database); }

    public abstract String c();

    @Override
    protected final String createQuery() { return c(); }
}
