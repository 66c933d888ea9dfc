// Stand-in: R8's short name for com.google.gson.internal.Primitives (a = its primitive-to-wrapper map,
// filled from the real Primitives.wrap).
package o.d.c.c0;

import com.google.gson.internal.Primitives;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class t_2 {
    public static final Map<Class<?>, Class<?>> a;

    static {
        Map<Class<?>, Class<?>> wrappers = new HashMap<>();
        for (Class<?> type : Arrays.asList(boolean.class, byte.class, char.class, double.class, float.class,
                int.class, long.class, short.class, void.class)) {
            wrappers.put(type, Primitives.wrap(type));
        }
        a = Collections.unmodifiableMap(wrappers);
    }
}
