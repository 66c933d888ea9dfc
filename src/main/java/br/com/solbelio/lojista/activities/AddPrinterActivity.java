/*
 * Lets the user choose one of the device's paired Bluetooth devices as the printer and saves that
 * choice in the default shared preferences. Each onStart checks the adapter. If it is on,
 * searchPrinters lists the bonded devices in a dialog. If it is off, the user is asked to enable
 * it, and the screen then polls until the adapter is on. If there is no adapter, a no-support
 * label is shown. Tapping a device writes the printer preferences and finishes with RESULT_OK,
 * while refusing to enable Bluetooth finishes with RESULT_NONE.
 */
package br.com.solbelio.lojista.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.jetbrains.anko.AnkoLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import br.com.solbelio.lojista.R;


public final class AddPrinterActivity extends AppCompatActivity implements AnkoLogger {

    /**
     * RESULT_FIRST_USER is 1, so this is 0, the same value as RESULT_CANCELED; the caller gets the
     * same code as when the screen is left by back or up, which set no result.
     */
    public static final int RESULT_NONE = Activity.RESULT_FIRST_USER - 1;

    /**
     * Null on devices without Bluetooth; onStart uses that null to pick the no-support branch.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Created lazily and maps a view id to its found view, so findViewById runs once per id.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_printer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Three cases: adapter on (list devices), adapter off (offer to enable), or no adapter
        // (show the no-support label).
        boolean bluetoothOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        if (bluetoothOn) {
            searchPrinters();
        } else {
            if (bluetoothAdapter != null) {
                // Not cancelable, so the dialog closes only through OK or Cancelar.
                new MaterialAlertDialogBuilder(this)
                        .setTitle("Bluetooth desativado")
                        .setMessage("Deseja ativar o bluetooth do dispositivo para buscar impressoras?")
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                            // enable() only starts turning the adapter on; a refused request
                            // returns false and nothing more is done.
                            if (bluetoothAdapter.enable()) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checks again later until the adapter reports it is
                                        // enabled, without blocking the main thread; stops once
                                        // the screen stops, as onStart asks again.
                                        if (bluetoothAdapter.isEnabled()) {
                                            AddPrinterActivity.this.searchPrinters();
                                        } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                            new Handler().postDelayed(this, 200);
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancelar", (dialog, which) -> {
                            AddPrinterActivity.this.setResult(RESULT_NONE);
                            AddPrinterActivity.this.finish();
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // the device has no bluetooth support
                if (viewCache == null) {
                    viewCache = new HashMap<>();
                }
                // A null from findViewById is stored too, and then it reads as absent, so the
                // lookup repeats on the next call.
                View view = viewCache.get(R.id.tv_no_bluetooth_support);
                if (view == null) {
                    view = findViewById(R.id.tv_no_bluetooth_support);
                    viewCache.put(R.id.tv_no_bluetooth_support, view);
                }
                TextView tvNoBluetoothSupport = (TextView) view;
                tvNoBluetoothSupport.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the tapped dialog row back to the device at the same index in the list it was built
     * with.
     */
    private final class PrinterSelectedListener implements DialogInterface.OnClickListener {

        private final ArrayList<br.com.solbelio.lojista.models.BluetoothDevice> devices;

        PrinterSelectedListener(ArrayList<br.com.solbelio.lojista.models.BluetoothDevice> devices) {
            this.devices = devices;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            // The index matches because searchPrinters fills the row names and devices in the same
            // loop, in the same order.
            br.com.solbelio.lojista.models.BluetoothDevice selectedDevice = devices.get(i);

            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(AddPrinterActivity.this).edit();
            editor.putBoolean("pref_print_has_printer", true);
            editor.putString("pref_print_printer_type", "bluetooth");
            editor.putString("pref_print_printer_address", selectedDevice.getAddress());
            editor.putString("pref_print_printer_name", selectedDevice.getName());
            // commit writes synchronously before finish, so a caller reading the preferences after
            // RESULT_OK sees the new printer.
            editor.commit();
            AddPrinterActivity.this.setResult(Activity.RESULT_OK);
            AddPrinterActivity.this.finish();
        }
    }

    /**
     * Checks the adapter again because it is also reached from the polling runnable; it does
     * nothing while Bluetooth is off.
     */
    public final void searchPrinters() {
        boolean bluetoothOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        if (bluetoothOn) {
            // Only already-paired devices are listed and no discovery is started, so every paired
            // device appears, not only printers.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                ArrayList<String> deviceNames = new ArrayList<>();
                ArrayList<br.com.solbelio.lojista.models.BluetoothDevice> devices = new ArrayList<>();

                for (BluetoothDevice it : pairedDevices) {
                    deviceNames.add(it.getName());
                    devices.add(new br.com.solbelio.lojista.models.BluetoothDevice(it.getAddress(), it.getName()));
                }

                PrinterSelectedListener selector = new PrinterSelectedListener(devices);

                // setItems takes an array, so the names are copied across in order and keep the
                // indices the listener relies on.
                String[] items = new String[deviceNames.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = deviceNames.get(i);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Selecione a impressora");
                // Tapping a row dismisses the dialog and passes the row index to the listener.
                builder.setItems(items, selector);
                builder.show();
            } else {
                // The set is empty, so the user is told to pair a printer; the screen stays open.
                new MaterialAlertDialogBuilder(this)
                        .setTitle("Sem impressora")
                        .setMessage("Não há nenhuma impressora bluetooth pareada com o seu dispositivo.\n\nFaça o pareamento e tente novamente.")
                        .setNeutralButton("OK", null)
                        .setCancelable(true)
                        .show();
            }
        }
    }
}
