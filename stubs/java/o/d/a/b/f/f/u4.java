// Stand-in: R8's short name for Internal of the protobuf-lite copy in play-services-measurement (not
// served): a = UTF_8.
package o.d.a.b.f.f;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class u4 {
    public static final Charset a = StandardCharsets.UTF_8;
}
