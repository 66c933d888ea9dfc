// Stand-in: R8's short name for UnknownFieldSetLite of the protobuf-lite copy in play-services-measurement
// (not served): a = count, b = tags, c = values, c() = a new set, a(tag, value) = store a field.
package o.d.a.b.f.f;

import java.util.Arrays;

public final class d7 {
    public int a;
    public int[] b;
    public Object[] c;

    private d7() {
        b = new int[8];
        c = new Object[8];
    }

    public static d7 c() { return new d7(); }

    public void a(int tag, Object value) {
        if (a == b.length) {
            int capacity = a * 2;
            b = Arrays.copyOf(b, capacity);
            c = Arrays.copyOf(c, capacity);
        }
        b[a] = tag;
        c[a] = value;
        a++;
    }
}
