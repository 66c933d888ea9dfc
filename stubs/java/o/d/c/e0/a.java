// Stand-in: R8's short name for com.google.gson.stream.JsonReader (f = lenient, a0 = peek), which it
// extends; f takes effect at the next a0 or read.
package o.d.c.e0;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;

public class a extends JsonReader {
    public boolean f;

    public a(Reader in) { super(in); }

    public b a0() throws IOException {
        setLenient(f);
        try {
            return b.valueOf(peek().name());
        } catch (MalformedJsonException e) {
            throw new d(e);
        }
    }
}
