// Stand-in: R8's short name for androidx.room.InvalidationTracker.
package n.u;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Map;
import java.util.Set;

public class f extends InvalidationTracker {
    public f(RoomDatabase database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables,
             String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }
}
