// Stand-in: R8's short name for Printooth's RawPrintable (not served by the registry): bytes sent as they are.
package o.e.a.b.h;

import java.nio.charset.StandardCharsets;

public class c_2 implements b {
    private final byte[] data;

    public c_2(byte[] data) { this.data = data; }

    @Override
    public byte[] bytes(o.e.a.b.i.a printer) { return data.clone(); }

    @Override
    public String text() { return new String(data, StandardCharsets.ISO_8859_1); }
}
