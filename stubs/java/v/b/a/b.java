// Stand-in: R8's short name for org.jetbrains.anko.AnkoAsyncContext; holds the real one.
package v.b.a;

import org.jetbrains.anko.AnkoAsyncContext;

public final class b<T> {
    public final AnkoAsyncContext<T> e;

    public b(AnkoAsyncContext<T> context) { e = context; }
}
