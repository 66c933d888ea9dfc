// Stand-in: R8's short name for androidx.room.RoomSQLiteQuery (h = acquire, k = bindNull,
// n = bindString, q = release); holds the real one.
package n.u;

import androidx.room.RoomSQLiteQuery;

public final class i {
    public final RoomSQLiteQuery e;

    private i(RoomSQLiteQuery query) { e = query; }

    public static i h(String sql, int argumentCount) { return new i(RoomSQLiteQuery.acquire(sql, argumentCount)); }

    public void k(int index) { e.bindNull(index); }

    public void n(int index, String value) { e.bindString(index, value); }

    public void q() { e.release(); }
}
