// Stand-in: R8's short name for kotlin.jvm.internal.Intrinsics; each member hands on to the real one.
package r.q.c;

import kotlin.jvm.internal.Intrinsics;

public final class h {
    public static boolean a(Object first, Object second) { return Intrinsics.areEqual(first, second); }
    public static void b(Object value, String expression) { Intrinsics.checkExpressionValueIsNotNull(value, expression); }
    public static void c(Object value) { Intrinsics.checkNotNull(value); }
    public static void d(Object value, String expression) { Intrinsics.checkNotNullExpressionValue(value, expression); }
    public static void e(Object value, String paramName) { Intrinsics.checkNotNullParameter(value, paramName); }
    public static void f(Object value, String paramName) { Intrinsics.checkParameterIsNotNull(value, paramName); }
    public static void j(String propertyName) { Intrinsics.throwUninitializedPropertyAccessException(propertyName); }
}
