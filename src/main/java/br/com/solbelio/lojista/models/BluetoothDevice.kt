package br.com.solbelio.lojista.models

/**
 * A paired Bluetooth device offered as a printer. The name can be null when the system has none.
 */
data class BluetoothDevice(val address: String?, val name: String?)
