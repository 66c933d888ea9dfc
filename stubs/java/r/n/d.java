// Stand-in: R8's short name for kotlin.collections.CollectionsKt (b = elementAt).
package r.n;

import kotlin.collections.CollectionsKt;

public final class d {
    public static <T> T b(Iterable<? extends T> iterable, int index) { return CollectionsKt.elementAt(iterable, index); }
}
