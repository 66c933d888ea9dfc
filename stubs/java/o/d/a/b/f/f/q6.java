// Stand-in: R8's short name for Schema of the protobuf-lite copy in play-services-measurement (not served):
// a = newInstance, i = mergeFrom a byte range, d = makeImmutable. Each message type brings its own.
package o.d.a.b.f.f;

public interface q6<T> {
    T a();

    void i(T message, byte[] data, int position, int limit, q3 registers) throws c5;

    void d(T message);
}
