// Stand-in: R8's short name for kotlin.jvm.internal.Lambda.
package r.q.c;

public abstract class i extends kotlin.jvm.internal.Lambda<r.l> {
    public i(int arity) { super(arity); }
}
