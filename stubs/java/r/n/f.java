// Stand-in: R8's short name for kotlin.collections.EmptyList, a Kotlin-internal object (e_3 = INSTANCE).
package r.n;

import java.util.List;

public final class f {
    public static final List<Object> e_3 = kotlin.collections.CollectionsKt.emptyList();
}
