// Stand-in: R8's short name for kotlin.text.Charsets (a = UTF_8).
package r.v;

import java.nio.charset.Charset;

public final class a {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
}
