// Stand-in: R8's short name for GeneratedMessageLite of the protobuf-lite copy in play-services-measurement
// (not served): zzb = unknown fields, q = invoke a getter, d = ExtendableMessage (zzc = its extensions,
// l = iterator), c_2 = ExtensionDescriptor.
package o.d.a.b.f.f;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class s4 implements c6 {
    public d7 zzb;

    public static Object q(Method method, Object object) {
        try {
            return method.invoke(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }

    public abstract static class d extends s4 {
        public final Extensions zzc = new Extensions();
    }

    public static class c_2 {
    }

    public static final class Extensions {
        private final Map<c_2, Object> fields = new LinkedHashMap<>();

        public Iterator<Map.Entry<c_2, Object>> l() { return fields.entrySet().iterator(); }
    }
}
