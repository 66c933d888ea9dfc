// Stand-in: R8's short name for org.jetbrains.anko.AnkoLogger (g = getLoggerTag).
package v.b.a;

import org.jetbrains.anko.AnkoLogger;

public interface d extends AnkoLogger {
    String g();

    @Override
    default String getLoggerTag() { return g(); }
}
