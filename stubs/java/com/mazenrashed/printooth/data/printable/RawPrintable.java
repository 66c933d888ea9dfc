// Stand-in for Printooth's RawPrintable (com.mazenrashed.printooth, not served by the registry): bytes sent
// as they are.
package com.mazenrashed.printooth.data.printable;

import java.nio.charset.StandardCharsets;

import com.mazenrashed.printooth.data.printer.DefaultPrinter;

public class RawPrintable implements Printable {
    private final byte[] data;

    public RawPrintable(byte[] data) { this.data = data; }

    @Override
    public byte[] bytes(DefaultPrinter printer) { return data.clone(); }

    @Override
    public String text() { return new String(data, StandardCharsets.ISO_8859_1); }
}
