// Stand-in for Printooth's Printing (com.mazenrashed.printooth, not served by the registry). A Bluetooth
// printer is a device, so a print "connects" only when the paired printer's address is among the
// adapter's bonded devices, and what it would send is kept here (printed(), lastPrinted()). The callback
// is called on the main thread.
package com.mazenrashed.printooth.utilities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.mazenrashed.printooth.data.BluetoothPrinter;
import com.mazenrashed.printooth.data.printable.Printable;
import com.mazenrashed.printooth.data.printer.DefaultPrinter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printing {
    private static final List<Job> printed = Collections.synchronizedList(new ArrayList<>());

    public PrintingCallback printingCallback;

    private final DefaultPrinter printer;
    private final BluetoothPrinter pairedPrinter;
    private final Handler mainThread;

    public Printing(DefaultPrinter printer, BluetoothPrinter pairedPrinter, Context context) {
        this.printer = printer;
        this.pairedPrinter = pairedPrinter;
        this.mainThread = new Handler(context.getMainLooper());
    }

    public void print(ArrayList<Printable> printables) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StringBuilder text = new StringBuilder();
        byte[] init = printer.init();
        bytes.write(init, 0, init.length);
        for (Printable printable : printables) {
            byte[] part = printable.bytes(printer);
            bytes.write(part, 0, part.length);
            text.append(printable.text());
        }
        Job job = new Job(pairedPrinter.address, bytes.toByteArray(), text.toString());
        mainThread.post(() -> {
            if (printingCallback != null) {
                printingCallback.connectingWithPrinter();
            }
            String error = connect();
            if (error == null) {
                printed.add(job);
                if (printingCallback != null) {
                    printingCallback.printingOrderSentSuccessfully();
                }
            } else if (printingCallback != null) {
                printingCallback.connectionFailed(error);
            }
        });
    }

    /** Null when the paired printer can be reached, else why not. */
    private String connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return "Bluetooth is off";
        }
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (device.getAddress().equalsIgnoreCase(pairedPrinter.address)) {
                    return null;
                }
            }
        } catch (SecurityException e) {
            return "No Bluetooth permission";
        }
        return "Printer " + pairedPrinter.address + " is not paired";
    }

    public static List<Job> printed() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    public static Job lastPrinted() {
        synchronized (printed) {
            return printed.isEmpty() ? null : printed.get(printed.size() - 1);
        }
    }

    /** A print that reached the printer: its address, the bytes sent and the same as text. */
    public static final class Job {
        public final String address;
        public final byte[] bytes;
        public final String text;

        Job(String address, byte[] bytes, String text) {
            this.address = address;
            this.bytes = bytes;
            this.text = text;
        }
    }
}
