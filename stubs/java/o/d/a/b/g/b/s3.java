// Stand-in: R8's short name for play-services-measurement's logger holder (not served): i = warnings,
// f = errors, each written to the Android log with its arguments after the message.
package o.d.a.b.g.b;

import android.util.Log;

public class s3 {
    public final Level i = new Level(Log.WARN);
    public final Level f = new Level(Log.ERROR);

    public static final class Level {
        private final int priority;

        Level(int priority) { this.priority = priority; }

        public void a(String message) { Log.println(priority, "FA", message); }

        public void b(String message, Object arg) { Log.println(priority, "FA", message + ": " + arg); }

        public void c(String message, Object arg1, Object arg2) { Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2); }
    }
}
