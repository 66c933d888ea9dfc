// Stand-in: R8's short names for androidx.room.util.TableInfo (a = read) and TableInfo.Column (a);
// each holds the real one and compares and prints as it does.
package n.u.m;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class c_2 {
    final TableInfo e;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public c_2(String name, Map<String, a> columns, Set foreignKeys, Set indices) {
        Map<String, TableInfo.Column> realColumns = new HashMap<>();
        for (Map.Entry<String, a> column : columns.entrySet()) realColumns.put(column.getKey(), column.getValue().e);
        e = new TableInfo(name, realColumns, foreignKeys, indices);
    }

    private c_2(TableInfo info) { e = info; }

    public static c_2 a(n.w.a.b db, String tableName) {
        return new c_2(TableInfo.read(((n.w.a.f.a) db).e, tableName));
    }

    @Override
    public boolean equals(Object other) { return other instanceof c_2 && e.equals(((c_2) other).e); }

    @Override
    public int hashCode() { return e.hashCode(); }

    @Override
    public String toString() { return e.toString(); }

    public static final class a {
        final TableInfo.Column e;

        public a(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            e = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }
}
