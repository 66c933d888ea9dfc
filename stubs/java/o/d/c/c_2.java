// Stand-in: R8's short name for com.google.gson.FieldNamingPolicy; e is the real constant.
package o.d.c;

import com.google.gson.FieldNamingPolicy;

public enum c_2 {
    IDENTITY(FieldNamingPolicy.IDENTITY);

    public final FieldNamingPolicy e;

    c_2(FieldNamingPolicy policy) { e = policy; }
}
