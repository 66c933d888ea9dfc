// Stand-in: R8's short name for kotlin.jvm.functions.Function1 (f = invoke).
package r.q.b;

import kotlin.jvm.functions.Function1;

public interface l<P, R> extends Function1<P, R> {
    R f(P p);

    @Override
    default R invoke(P p) { return f(p); }
}
