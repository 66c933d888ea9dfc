// Stand-in for Printooth's Printable (com.mazenrashed.printooth, not served by the registry): the ESC/POS
// bytes it sends to a printer, and the same as plain text.
package com.mazenrashed.printooth.data.printable;

import com.mazenrashed.printooth.data.printer.DefaultPrinter;

public interface Printable {
    byte[] bytes(DefaultPrinter printer);

    String text();
}
