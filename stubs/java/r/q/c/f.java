// Stand-in: R8's short name for kotlin.jvm.internal.DefaultConstructorMarker.
package r.q.c;

public final class f {
    private f() { }
}
