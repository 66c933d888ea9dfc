// Stand-in: R8's short name for ArrayDecoders.Registers of the protobuf-lite copy in
// play-services-measurement (not served): what a decode step read (a = int, b = long, c = object).
package o.d.a.b.f.f;

public final class q3 {
    public int a;
    public long b;
    public Object c;
}
