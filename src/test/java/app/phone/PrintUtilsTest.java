/*
 * Drives the order-printing flow against the emulated Bluetooth adapter and checks the text of
 * each print job. Helpers set up bonded devices, store a printer in the default shared
 * preferences, open an order's details and print from its menu. The job is then read back from
 * Printing's record of printed jobs. The tests cover choosing the printer in settings, column
 * widths for 48 and 58 mm paper, printing on accept, and the dialogs shown when there is no
 * printer, the connection fails, a print error occurs or Bluetooth is off. The adapter and
 * preferences persist within a test, so each later step sees what the earlier steps set.
 */
package app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;

import androidx.preference.PreferenceManager;

import com.mazenrashed.printooth.Printooth;
import com.mazenrashed.printooth.data.BluetoothPrinter;
import com.mazenrashed.printooth.data.printable.Printable;
import com.mazenrashed.printooth.data.printer.DefaultPrinter;
import com.mazenrashed.printooth.utilities.Printing;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.ui.fragments.SettingsFragment;
import br.com.solbelio.lojista.OrdersTestCase;
import br.com.solbelio.lojista.R;
import br.com.solbelio.lojista.activities.AddPrinterActivity;
import br.com.solbelio.lojista.activities.OrderDetailsActivity;
import br.com.solbelio.lojista.activities.SettingsActivity;

/** J8: choosing the printer, the receipt for 48 and 58 mm paper, and the printing dialogs. */
public class PrintUtilsTest extends OrdersTestCase {
    /**
     * This one value is used as the bonded device's address, the stored preference and the
     * expected job address, so all three must stay equal.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    /**
     * Takes the bonded devices as address/name pairs: (addressA, nameA, PRINTER, "PT-210") yields
     * two devices. An odd count throws at bonded[i + 1]. Each call sets the enabled state and
     * replaces the bonded set on the shared default adapter, so a later call in the same test
     * changes what the app sees.
     */
    private static BluetoothAdapter bluetooth(boolean on, String... bonded) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        Set<BluetoothDevice> devices = new HashSet<>();
        for (int i = 0; i < bonded.length; i += 2) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(bonded[i]);
            shadowOf(device).setName(bonded[i + 1]);
            devices.add(device);
        }
        shadowOf(adapter).setBondedDevices(devices);
        return adapter;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /**
     * Writes each key the print code reads, so a test can skip the add-printer screen. Using
     * commit, not apply, stores the values before the next step reads them.
     */
    private static void printerSet(String paperWidth) {
        prefs().edit().putBoolean("pref_print_has_printer", true).putString("pref_print_printer_type", "bluetooth")
                .putString("pref_print_printer_address", PRINTER).putString("pref_print_printer_name", "PT-210")
                .putString("pref_print_paper_width", paperWidth).commit();
    }

    /**
     * Returns only after the details block is shown, so a following menu click acts on a loaded
     * order.
     */
    private OrderDetailsActivity details(int orderId) {
        logIn("maria@sabordavila.com.br");
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent(context(), OrderDetailsActivity.class).putExtra("order_id", orderId));
        waitUntil(() -> details.findViewById(R.id.ll_order_details_details).isShown());
        return details;
    }

    /** Prints from the details' menu and returns the job the printer got. */
    private static Printing.Job print(OrderDetailsActivity details) {
        // Counting before the click lets the later assertion prove that this click added exactly
        // one job.
        int before = Printing.printed().size();
        shadowOf(details).clickMenuItem(R.id.action_print);
        // Each check first advances half a second, because printing finishes after the click
        // returns.
        waitUntil(() -> {
            idleFor(500);
            return "Pedido impresso com sucesso.".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(before + 1, Printing.printed().size());
        return Printing.lastPrinted();
    }

    /**
     * Clicks the first row whose item equals the name. If no row matches, for example because the
     * device is not bonded, it fails and reports the name.
     */
    private static void pick(Activity screen, String name) {
        AlertDialog list = (AlertDialog) dialogOf(screen);
        ListAdapter items = list.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).equals(name)) {
                shadowOf(list).clickOnItem(i);
                return;
            }
        }
        fail(name + " not listed");
    }

    @Test
    public void printerChosenInSettingsPrintsTheOrder() {
        // Two bonded devices are set up, so the picker has to be driven by name.
        bluetooth(true, "AA:BB:CC:DD:EE:FF", "Fone JBL", PRINTER, "PT-210");
        logIn("maria@sabordavila.com.br");
        SettingsActivity settings = start(SettingsActivity.class, null);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("(sem impressora)", fragment.findPreference("pref_print").getSummary());
        fragment.findPreference("pref_print").performClick();
        // Clicking the preference starts a separate add-printer screen; the captured intent is
        // replayed to build it.
        Intent add = shadowOf(settings).getNextStartedActivity();
        AddPrinterActivity addPrinter = start(AddPrinterActivity.class, add);
        assertTrue(textOf(dialogOf(addPrinter)).startsWith("Selecione a impressora"));
        pick(addPrinter, "PT-210");
        // Picking a device finishes the screen with RESULT_OK after storing type, address and
        // name, and the print below depends on all three.
        assertEquals(Activity.RESULT_OK, shadowOf(addPrinter).getResultCode());
        assertTrue(addPrinter.isFinishing());
        assertEquals("bluetooth", prefs().getString("pref_print_printer_type", null));
        assertEquals(PRINTER, prefs().getString("pref_print_printer_address", null));
        assertEquals("PT-210", prefs().getString("pref_print_printer_name", null));

        Printing.Job job = print(details(1010));
        assertEquals(PRINTER, job.address);
        // At 58 mm the receipt is 32 columns wide: "PEDIDO ONLINE #1010" is 19 characters, padded
        // with 6 spaces before and 7 after, then a 32-character rule follows. The job text doubles
        // as the failure message.
        assertTrue(job.text, job.text.contains("      PEDIDO ONLINE #1010       " + "_".repeat(32) + "\n"));
        // The item label runs straight into its price and amounts are right-aligned, so any change
        // in padding breaks these strings.
        for (String line : new String[] {"Nome : Ana Beatriz Souza", "Tel. : (85) 3245-1122", "End. : Rua Padre Valdevino, 1250",
                "Ref. : Proximo a Praca Portugal", "# 1x Pizza Calabresa GrandeR$ 49.00", "  Borda de catupiry    R$  8.00 ",
                "Valor Total     :      R$  62.00", "Devolver        :      R$  38.00", "      DOCUMENTO NAO FISCAL      "}) {
            assertTrue(line, job.text.contains(line));
        }
    }

    @Test
    public void paperWidthSetsTheColumns() {
        bluetooth(true, PRINTER, "PT-210");
        // At "48" the header is 6 spaces, the 12-character "PEDIDO #1009" and 6 more spaces, 24
        // columns in all.
        printerSet("48");
        String receipt = print(details(1009)).text;
        assertTrue(receipt, receipt.contains("      PEDIDO #1009      " + "_".repeat(24) + "\n"));
        // A 25-character run would mean part of the 32-column layout remained.
        assertFalse(receipt.contains("_".repeat(25)));
        assertTrue(receipt.contains("End. : Cliente ira retirar."));
        assertTrue(receipt.contains("Total      :   R$  66.00"));

        printerSet("80");
        // fail throws an AssertionError, which is not an Exception, so it escapes this catch
        // instead of passing as the expected error.
        try {
            new PrintUtils(context());
            fail("80 mm accepted");
        } catch (Exception e) {
            assertEquals("Invalid paper width", e.getMessage());
        }
    }

    @Test
    public void acceptingPrintsWhenAsked() {
        bluetooth(true, PRINTER, "PT-210");
        printerSet("58");
        prefs().edit().putBoolean("pref_print_when_accept", true).commit();
        OrderDetailsActivity details = details(1008);
        details.findViewById(R.id.btn_order_details_aceept).performClick();
        // Confirming the accept dialog starts the status change and the print, both of which
        // finish later, hence the wait below.
        click(dialogOf(details), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> {
            idleFor(500);
            return Printing.lastPrinted() != null && Printing.lastPrinted().text.contains("PEDIDO ONLINE #1008");
        });
        assertEquals("Accepted", order(1008).get("status").getAsString());
        // The coupon's discount comes off the total, as on the details screen.
        assertTrue(Printing.lastPrinted().text.contains("Valor Total     :      R$  48.90"));
    }

    @Test
    public void dialogsWhenThereIsNoPrinterToReach() {
        bluetooth(true);
        OrderDetailsActivity details = details(1010);
        shadowOf(details).clickMenuItem(R.id.action_print);
        assertEquals("Impressora não configurada | Deseja configurar agora? | Cancelar | Configurar | ", textOf(dialogOf(details)));
        click(dialogOf(details), DialogInterface.BUTTON_POSITIVE);
        Intent add = shadowOf(details).getNextStartedActivity();
        assertEquals(AddPrinterActivity.class.getName(), add.getComponent().getClassName());
        // With nothing bonded, the picker shows an empty-state dialog instead of a list.
        assertTrue(textOf(dialogOf(start(AddPrinterActivity.class, add))).startsWith("Sem impressora | Não há nenhuma impressora bluetooth pareada"));

        // Configured, but the printer is no longer bonded: the connection fails.
        printerSet("58");
        shadowOf(details).clickMenuItem(R.id.action_print);
        waitUntil(() -> {
            idleFor(500);
            return textOf(dialogOf(details)).startsWith("Impossível conectar");
        });
        // An error while printing also ends the wait with the same dialog.
        click(dialogOf(details), DialogInterface.BUTTON_NEGATIVE);
        // Replaces the library's shared Printing instance so that print reports an error. The
        // callback is posted to the main looper, so it arrives after print returns and is
        // delivered by the idle steps in the wait.
        Printooth.printing = new Printing(new DefaultPrinter(), new BluetoothPrinter("PT-210", PRINTER), details) {
            @Override
            public void print(ArrayList<Printable> printables) {
                new Handler(Looper.getMainLooper()).post(() -> printingCallback.onError("Sem papel"));
            }
        };
        shadowOf(details).clickMenuItem(R.id.action_print);
        waitUntil(() -> {
            idleFor(500);
            return textOf(dialogOf(details)).startsWith("Impossível conectar");
        });

        BluetoothAdapter adapter = bluetooth(false, PRINTER, "PT-210");
        shadowOf(details).clickMenuItem(R.id.action_print);
        assertTrue(textOf(dialogOf(details)).startsWith("Bluetooth desativado | Deseja ativar o bluetooth do dispositivo para imprimir o pedido?"));
        click(dialogOf(details), DialogInterface.BUTTON_POSITIVE);
        // The positive button turns the adapter on directly and confirms this with a toast.
        assertTrue(adapter.isEnabled());
        assertEquals("Bluetooth ativado.", ShadowToast.getTextOfLatestToast());

        // Choosing a printer with Bluetooth off asks to turn it on first.
        adapter = bluetooth(false, PRINTER, "PT-210");
        // Replays the earlier intent with Bluetooth off again. The enable dialog comes first, and
        // the device list is only shown once its positive button has been clicked.
        AddPrinterActivity addPrinter = start(AddPrinterActivity.class, add);
        Dialog turnOn = dialogOf(addPrinter);
        assertTrue(textOf(turnOn).startsWith("Bluetooth desativado"));
        click(turnOn, DialogInterface.BUTTON_POSITIVE);
        assertTrue(adapter.isEnabled());
        pick(addPrinter, "PT-210");
        assertTrue(addPrinter.isFinishing());
    }
}
