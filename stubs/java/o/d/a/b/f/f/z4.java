// Stand-in: R8's short name for Internal.ProtobufList of the protobuf-lite copy in play-services-measurement
// (not served).
package o.d.a.b.f.f;

import java.util.List;

public interface z4<E> extends List<E> {
}
