// Stand-in: R8's short name for the byte sequence that the protobuf-lite copy in play-services-measurement
// (not served) escapes: a = the ByteString it reads.
package o.d.a.b.f.f;

public final class b7 {
    public final r3 a;

    public b7(r3 byteString) { a = byteString; }
}
