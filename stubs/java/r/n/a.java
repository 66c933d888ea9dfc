// Stand-in: R8's short name for kotlin.collections.ArrayAsCollection, a Kotlin-internal class: the
// array seen as a collection, without copying.
package r.n;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

public final class a<T> extends AbstractCollection<T> {
    private final T[] values;

    public a(T[] values, boolean isVarargs) { this.values = values; }

    @Override
    public int size() { return values.length; }

    @Override
    public Iterator<T> iterator() { return Arrays.asList(values).iterator(); }
}
