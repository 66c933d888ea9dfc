// Stand-in for Printooth's PrintingCallback (com.mazenrashed.printooth, not served by the registry):
// connecting with the printer, the order was sent, the connection failed, an error while printing, a
// message from the printer.
package com.mazenrashed.printooth.utilities;

public interface PrintingCallback {
    void onError(String error);

    void onMessage(String message);

    void printingOrderSentSuccessfully();

    void connectionFailed(String error);

    void connectingWithPrinter();
}
