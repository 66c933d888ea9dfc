// Stand-in: R8's short name for kotlin.ranges.IntRange.
package r.s;

public final class c_2 extends a {
    public c_2(int start, int endInclusive) { super(new kotlin.ranges.IntRange(start, endInclusive)); }
}
