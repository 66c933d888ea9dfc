// Stand-in: R8's short name for InvalidProtocolBufferException of the protobuf-lite copy in
// play-services-measurement (not served): a = truncated, b = negative size, c = invalid tag,
// d = parse failure, e = invalid UTF-8.
package o.d.a.b.f.f;

import java.io.IOException;

public class c5 extends IOException {
    public c5(String message) { super(message); }

    public static c5 a() { return new c5("While parsing a protocol message, the input ended unexpectedly in the middle of a field."); }

    public static c5 b() { return new c5("An embedded string or message claimed to have negative size."); }

    public static c5 c() { return new c5("Protocol message contained an invalid tag."); }

    public static c5 d() { return new c5("Failed to parse the message."); }

    public static c5 e() { return new c5("Protocol message had invalid UTF-8."); }
}
