// Stand-in for Printooth's TextPrintable (com.mazenrashed.printooth, not served by the registry), built
// through its constructor: the text with its font size, alignment, lines fed after it, emphasis,
// underline, code page and line spacing; a converter (null = the printer's) turns the text into bytes.
// The last argument is Kotlin's marker for the constructor's accessor.
package com.mazenrashed.printooth.data.printable;

import com.mazenrashed.printooth.data.converter.Converter;
import com.mazenrashed.printooth.data.printer.DefaultPrinter;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class TextPrintable implements Printable {
    private final String text;
    private final byte fontSize;
    private final byte alignment;
    private final int newLinesAfter;
    private final byte emphasizedMode;
    private final byte underlined;
    private final byte characterCode;
    private final byte lineSpacing;
    private final Converter converter;

    public TextPrintable(String text, byte fontSize, byte alignment, int newLinesAfter, byte emphasizedMode,
                         byte underlined, byte characterCode, byte lineSpacing, Converter converter,
                         DefaultConstructorMarker marker) {
        this.text = text;
        this.fontSize = fontSize;
        this.alignment = alignment;
        this.newLinesAfter = newLinesAfter;
        this.emphasizedMode = emphasizedMode;
        this.underlined = underlined;
        this.characterCode = characterCode;
        this.lineSpacing = lineSpacing;
        this.converter = converter;
    }

    @Override
    public byte[] bytes(DefaultPrinter printer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[][] parts = {printer.justification(alignment), printer.fontSize(fontSize), printer.emphasizedMode(emphasizedMode),
                printer.underlineMode(underlined), printer.characterCode(characterCode), printer.lineSpacing(lineSpacing),
                converter != null ? converter.convert(text) : printer.convert(text)};
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        if (newLinesAfter > 0) {
            byte[] feed = printer.feedLines(newLinesAfter);
            out.write(feed, 0, feed.length);
        }
        return out.toByteArray();
    }

    @Override
    public String text() {
        StringBuilder lines = new StringBuilder(text);
        for (int i = 0; i < newLinesAfter; i++) {
            lines.append('\n');
        }
        return lines.toString();
    }
}
