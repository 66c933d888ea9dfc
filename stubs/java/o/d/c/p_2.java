// Stand-in: R8's short name for com.google.gson.JsonIOException, which is final; this extends its
// superclass.
package o.d.c;

import com.google.gson.JsonParseException;

public final class p_2 extends JsonParseException {
    public p_2(String message) { super(message); }

    public p_2(Throwable cause) { super(cause); }
}
