// Stand-in: R8's short name for Printooth's Printable (not served by the registry): the ESC/POS bytes it
// sends to a printer, and the same as plain text.
package o.e.a.b.h;

public interface b {
    byte[] bytes(o.e.a.b.i.a printer);

    String text();
}
