// Stand-in: R8's short name for MessageSchema of the protobuf-lite copy in play-services-measurement (not
// served): e = the default instance, k = makes new messages from it, m = parses a group up to its end tag.
// The parsing belongs to each message type, so subclasses supply it.
package o.d.a.b.f.f;

public abstract class e6<T> implements q6<T> {
    public final Object e;
    public final NewInstanceSchema k;

    protected e6(Object defaultInstance, NewInstanceSchema newInstanceSchema) {
        e = defaultInstance;
        k = newInstanceSchema;
    }

    public abstract int m(T message, byte[] data, int position, int limit, int endGroupTag, q3 registers);

    public interface NewInstanceSchema {
        Object b(Object defaultInstance);
    }
}
