// Stand-in: R8's short name for kotlin.collections.IntIterator (a = nextInt).
package r.n;

import java.util.Iterator;

public final class k_2 implements Iterator<Integer> {
    private final kotlin.collections.IntIterator e;

    public k_2(kotlin.collections.IntIterator iterator) { e = iterator; }

    public int a() { return e.nextInt(); }

    @Override
    public boolean hasNext() { return e.hasNext(); }

    @Override
    public Integer next() { return e.next(); }
}
