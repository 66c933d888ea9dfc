// Stand-in: R8's short name for com.google.gson.LongSerializationPolicy; e is the real constant.
package o.d.c;

import com.google.gson.LongSerializationPolicy;

public enum x {
    DEFAULT(LongSerializationPolicy.DEFAULT);

    public final LongSerializationPolicy e;

    x(LongSerializationPolicy policy) { e = policy; }
}
