// Stand-in for Printooth's BluetoothPrinter (com.mazenrashed.printooth, not served by the registry): the
// paired printer's name and address, kept through Paper.
package com.mazenrashed.printooth.data;

import java.io.Serializable;

public class BluetoothPrinter implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String name;
    public final String address;

    public BluetoothPrinter(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
