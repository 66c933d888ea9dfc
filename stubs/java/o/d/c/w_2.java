// Stand-in: R8's short name for com.google.gson.JsonSyntaxException, which is final; this extends its
// superclass.
package o.d.c;

import com.google.gson.JsonParseException;

public final class w_2 extends JsonParseException {
    public w_2(Throwable cause) { super(cause); }
}
