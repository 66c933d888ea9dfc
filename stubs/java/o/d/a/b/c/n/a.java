// Stand-in: R8's short name for com.google.android.gms.common.logging.Logger.
package o.d.a.b.c.n;

import com.google.android.gms.common.logging.Logger;

public class a extends Logger {
    public a(String tag, String... prefixes) { super(tag, prefixes); }
}
