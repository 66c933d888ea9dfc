// Stand-in: R8's short name for com.google.gson.reflect.TypeToken; e is the real one.
package o.d.c.d0;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class a<T> {
    public final TypeToken<T> e;

    @SuppressWarnings("unchecked")
    public a(Type type) { e = (TypeToken<T>) TypeToken.get(type); }
}
