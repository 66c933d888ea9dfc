// Stand-in: R8's short name for MessageLite of the protobuf-lite copy in play-services-measurement (not
// served): i = getDefaultInstanceForType.
package o.d.a.b.f.f;

public interface c6 {
    c6 i();
}
