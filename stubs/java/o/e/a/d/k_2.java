// Stand-in: R8's short name for Printooth's Printing (not served by the registry): c = the callback,
// a = print. A Bluetooth printer is a device, so a print "connects" only when the paired printer's
// address is among the adapter's bonded devices, and what it would send is kept here (printed(),
// lastPrinted()); setting failNext makes the next print fail. The callback is called on the main thread.
package o.e.a.d;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.e.a.b.e;
import o.e.a.b.h.b;

public class k_2 {
    private static final List<Job> printed = Collections.synchronizedList(new ArrayList<>());
    public static volatile boolean failNext;

    public l c;

    private final o.e.a.b.i.a printer;
    private final e pairedPrinter;
    private final Handler mainThread;

    public k_2(o.e.a.b.i.a printer, e pairedPrinter, Context context) {
        this.printer = printer;
        this.pairedPrinter = pairedPrinter;
        this.mainThread = new Handler(context.getMainLooper());
    }

    public void a(ArrayList<b> printables) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StringBuilder text = new StringBuilder();
        byte[] init = printer.init();
        bytes.write(init, 0, init.length);
        for (b printable : printables) {
            byte[] part = printable.bytes(printer);
            bytes.write(part, 0, part.length);
            text.append(printable.text());
        }
        Job job = new Job(pairedPrinter.address, bytes.toByteArray(), text.toString());
        mainThread.post(() -> {
            if (c != null) {
                c.e();
            }
            String error = connect();
            if (error == null) {
                printed.add(job);
                if (c != null) {
                    c.c();
                }
            } else if (c != null) {
                c.d(error);
            }
        });
    }

    /** Null when the paired printer can be reached, else why not. */
    private String connect() {
        if (failNext) {
            failNext = false;
            return "Connection lost";
        }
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
