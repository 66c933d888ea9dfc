// Stand-in: R8's short name for Printooth's TextPrintable (not served by the registry), built through its
// constructor: the text with its font size, alignment, lines fed after it, emphasis, underline, code page
// and line spacing; a converter (null = the printer's) turns the text into bytes. The last argument is
// Kotlin's marker for the constructor's accessor.
package o.e.a.b.h;

import java.io.ByteArrayOutputStream;

import r.q.c.f;

public class d implements b {
    private final String text;
    private final byte fontSize;
    private final byte alignment;
    private final int newLinesAfter;
    private final byte emphasizedMode;
    private final byte underlined;
    private final byte characterCode;
    private final byte lineSpacing;
    private final Converter converter;

    public d(String text, byte fontSize, byte alignment, int newLinesAfter, byte emphasizedMode, byte underlined,
             byte characterCode, byte lineSpacing, Converter converter, f marker) {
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
    public byte[] bytes(o.e.a.b.i.a printer) {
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

    public interface Converter {
        byte[] convert(String text);
    }
}
