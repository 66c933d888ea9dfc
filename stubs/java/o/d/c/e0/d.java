// Stand-in: R8's short name for com.google.gson.stream.MalformedJsonException, which is final; a0()
// wraps the real one in it.
package o.d.c.e0;

import java.io.IOException;

public final class d extends IOException {
    public d(Throwable cause) { super(cause); }
}
