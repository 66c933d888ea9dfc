// Stand-in for Printooth's ImagePrintable (com.mazenrashed.printooth, not served by the registry), built
// through its constructor: the image as an ESC/POS raster (dark pixels print), its alignment and the lines
// fed after it. The last argument is Kotlin's marker for the constructor's accessor.
package com.mazenrashed.printooth.data.printable;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mazenrashed.printooth.data.printer.DefaultPrinter;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ImagePrintable implements Printable {
    private final Bitmap image;
    private final byte alignment;
    private final int newLinesAfter;

    public ImagePrintable(Bitmap image, byte alignment, int newLinesAfter, DefaultConstructorMarker marker) {
        this.image = image;
        this.alignment = alignment;
        this.newLinesAfter = newLinesAfter;
    }

    @Override
    public byte[] bytes(DefaultPrinter printer) {
        int width = image.getWidth();
        int height = image.getHeight();
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] justification = printer.justification(alignment);
        out.write(justification, 0, justification.length);
        // GS v 0: raster bit image, normal size, then its width in bytes and height in dots (low byte first)
        byte[] header = {0x1D, 0x76, 0x30, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        out.write(header, 0, header.length);
        for (int y = 0; y < height; y++) {
            for (int column = 0; column < rowBytes; column++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = column * 8 + bit;
                    if (x < width) {
                        int pixel = image.getPixel(x, y);
                        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        if (Color.alpha(pixel) >= 128 && luminance < 128) {
                            bits |= 0x80 >> bit;
                        }
                    }
                }
                out.write(bits);
            }
        }
        if (newLinesAfter > 0) {
            byte[] feed = printer.feedLines(newLinesAfter);
            out.write(feed, 0, feed.length);
        }
        return out.toByteArray();
    }

    @Override
    public String text() {
        StringBuilder lines = new StringBuilder("[" + image.getWidth() + "x" + image.getHeight() + " image]");
        for (int i = 0; i < newLinesAfter; i++) {
            lines.append('\n');
        }
        return lines.toString();
    }
}
