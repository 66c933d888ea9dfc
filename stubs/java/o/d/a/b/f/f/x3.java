// Stand-in: R8's short name for LiteralByteString of the protobuf-lite copy in play-services-measurement
// (not served): a ByteString over the given array.
package o.d.a.b.f.f;

public class x3 extends r3 {
    public x3(byte[] bytes) { super(bytes); }
}
