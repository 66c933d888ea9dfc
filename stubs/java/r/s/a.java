// Stand-in: R8's short name for kotlin.ranges.IntProgression, iterated as an Iterable of Integer.
package r.s;

import java.util.Iterator;

public class a implements Iterable<Integer> {
    public final kotlin.ranges.IntProgression e;

    public a(kotlin.ranges.IntProgression progression) { e = progression; }

    @Override
    public Iterator<Integer> iterator() { return new r.n.k_2(e.iterator()); }
}
