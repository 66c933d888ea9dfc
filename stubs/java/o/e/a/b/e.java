// Stand-in: R8's short name for Printooth's BluetoothPrinter (not served by the registry): the paired
// printer's name and address, kept through Paper.
package o.e.a.b;

import java.io.Serializable;

public class e implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String name;
    public final String address;

    public e(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
