/*
 * Receives a GATT handle together with the exception raised for its failure.
 */
package app.loader;

import android.bluetooth.BluetoothGatt;

public interface GattErrorListener {
    void onGattError(BluetoothGatt gatt, GattException exception);
}
