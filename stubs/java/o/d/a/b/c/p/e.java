// Stand-in: R8's merged short name for Anko's logger helpers (c = getLoggerTag, a = debug, b = error).
package o.d.a.b.c.p;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

public final class e {
    public static String c(AnkoLogger logger) { return LoggingKt.getTag(logger.getClass()); }

    public static void a(AnkoLogger logger, Object message, Throwable thr, int mask) { LoggingKt.debug(logger, message, thr); }

    public static void b(AnkoLogger logger, Object message, Throwable thr, int mask) { LoggingKt.error(logger, message, thr); }
}
