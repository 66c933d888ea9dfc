// Stand-in: R8's short name for play-services-measurement's supplier (not served): a = get.
package o.d.a.b.f.f;

public interface b2<V> {
    V a();
}
