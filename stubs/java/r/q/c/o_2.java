// Stand-in: R8's short name for kotlin.jvm.internal.Ref.ObjectRef (field e = element).
package r.q.c;

public final class o_2 {
    public Object e;
}
