// Stand-in: R8's short name for androidx.room.util.DBUtil (a = query).
package n.u.m;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import n.u.i;

public final class b {
    public static Cursor a(RoomDatabase database, i query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(database, query.e, maybeCopy, signal);
    }
}
