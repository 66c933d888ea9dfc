// Stand-in for Printooth's Converter (com.mazenrashed.printooth, not served by the registry): turns a
// TextPrintable's text into the bytes sent.
package com.mazenrashed.printooth.data.converter;

public interface Converter {
    byte[] convert(String text);
}
