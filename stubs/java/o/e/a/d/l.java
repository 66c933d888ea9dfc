// Stand-in: R8's short name for Printooth's PrintingCallback (not served by the registry): e = connecting
// with the printer, c = the order was sent, d = the connection failed, a = an error while printing,
// b = a message from the printer.
package o.e.a.d;

public interface l {
    void a(String error);

    void b(String message);

    void c();

    void d(String error);

    void e();
}
