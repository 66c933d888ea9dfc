// Stand-in for Printooth's DefaultPrinter (com.mazenrashed.printooth, not served by the registry): the
// ESC/POS commands of a common thermal printer, and its text encoding.
package com.mazenrashed.printooth.data.printer;

import java.nio.charset.StandardCharsets;

public class DefaultPrinter {
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;

    public byte[] init() { return new byte[]{ESC, '@'}; }

    public byte[] justification(byte alignment) { return new byte[]{ESC, 'a', alignment}; }

    public byte[] fontSize(byte size) { return new byte[]{GS, '!', size}; }

    public byte[] emphasizedMode(byte mode) { return new byte[]{ESC, 'E', mode}; }

    public byte[] underlineMode(byte mode) { return new byte[]{ESC, '-', mode}; }

    public byte[] characterCode(byte codePage) { return new byte[]{ESC, 't', codePage}; }

    public byte[] lineSpacing(byte dots) { return new byte[]{ESC, '3', dots}; }

    public byte[] feedLines(int lines) { return new byte[]{ESC, 'd', (byte) lines}; }

    public byte[] convert(String text) { return text.getBytes(StandardCharsets.UTF_8); }
}
