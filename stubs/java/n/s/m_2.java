// Stand-in: R8's short name for androidx.room.util.CursorUtil (e = getColumnIndexOrThrow).
package n.s;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class m_2 {
    public static int e(Cursor cursor, String name) { return CursorUtil.getColumnIndexOrThrow(cursor, name); }
}
