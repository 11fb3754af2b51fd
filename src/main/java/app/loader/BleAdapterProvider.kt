package app.loader

import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Gives access to the device's Bluetooth manager.
 */
interface BleAdapterProvider {
    /**
     * Throws when the context has no Bluetooth service, since the null result is cast to a
     * non-null type.
     */
    fun bluetoothManager(context: Context): BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
}

/** A provider that uses the system's Bluetooth manager. */
fun BleAdapterProvider(): BleAdapterProvider = object : BleAdapterProvider {}
