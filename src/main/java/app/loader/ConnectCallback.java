/*
 * Turns failed GATT callbacks into exceptions: the characteristic read and write, descriptor read
 * and write, MTU and service-discovery callbacks pass their status to throwOnError, which throws a
 * GattException for any non-zero status. The connection-state, RSSI and reliable-write callbacks
 * only do trace-level work and never throw. Characteristic-change notifications are ignored. The
 * class keeps no state besides a static logger.
 */
package app.loader;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.assaabloy.mobilekeys.api.ble.util.GattErrors;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectCallback extends BluetoothGattCallback {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectCallback.class);

    // Any non-zero GATT status aborts the operation with a GattException.
    private void throwOnError(int gattStatus, String callbackName) {
        // Zero means success (BluetoothGatt.GATT_SUCCESS), so status 0 returns at once while a
        // status such as 5 falls through to the throw.
        if (gattStatus != 0) {
            if (LOG.isErrorEnabled()) {
                Integer.valueOf(gattStatus);
                GattErrors.gattStatusToMessage(gattStatus);
            }
            // The message joins the callback name, the raw numeric status and the library's text
            // for that status, so the failing operation can be read from the exception alone; the
            // exception propagates out of whichever callback called this method.
            throw new GattException(StringDecoder.decodeChars("", (char) (ConstantSource.constant() ^ 0x319279d9), (char) (ConstantSource.constant() ^ 0x31927987), (char) (ConstantSource.constant() ^ 0x31927900)) + callbackName + StringDecoder.decodeChars("", (char) (XorKeySource.xorKey() ^ 0x81df2f30), (char) (BitMaskProvider.bitMask() ^ 0x63ad8a6d), (char) (BitMaskProvider.bitMask() ^ 0x63ad8a35)) + gattStatus + StringDecoder.decodeChars("", (char) (BitMaskProvider.bitMask() ^ 0x63ad8ae0), (char) (XorKeySource.xorKey() ^ 0x81df2f01), (char) (CharMixer.mixValue() ^ 0x17f6d9df)) + GattErrors.gattStatusToMessage(gattStatus) + StringDecoder.decodeChars("", (char) (XorKeySource.xorKey() ^ 0x81df2f56), (char) (BitMaskProvider.bitMask() ^ 0x63ad8a15), (char) (BitMaskProvider.bitMask() ^ 0x63ad8a33)), false);
        }
    }

    /**
     * Notifications are accepted and dropped here; no changed characteristic value is handled by
     * this class.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, characteristic, GattErrors.gattStatusToMessage(status)};
        }
        // The status check comes after the optional trace step, so a failed read throws even when
        // tracing is off; the decoded argument only names the callback in the message.
        throwOnError(status, StringDecoder.decodeChars("", (char) (CharMixer.mixValue() ^ 0x17f6d98a), (char) (CharMixer.mixValue() ^ 0x17f6d938), (char) (ConstantSource.constant() ^ 0x31927901)));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, HexUtils.toHex(characteristic.getValue()), GattErrors.gattStatusToMessage(status)};
        }
        // The written value is hex-formatted only when tracing is on, so that cost is skipped
        // otherwise; failures throw as for reads.
        throwOnError(status, StringDecoder.decodeChars("", (char) (ConstantSource.constant() ^ 0x31927956), (char) (XorKeySource.xorKey() ^ 0x81df2f2d), (char) (BitMaskProvider.bitMask() ^ 0x63ad8a34)));
    }

    /**
     * Connection changes never go through throwOnError, so a failing connection status raises no
     * exception here.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, GattErrors.connectionStateToString(newState), GattErrors.gattConnectionStatusToMessage(status)};
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, descriptor, GattErrors.gattStatusToMessage(status)};
        }
        // Descriptor reads and writes share the same failure path as characteristic operations.
        throwOnError(status, StringDecoder.decodeTail("", (char) (ConstantSource.constant() ^ 0x31927950), (char) (BitMaskProvider.bitMask() ^ 0x63ad8a34)));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, descriptor, GattErrors.gattStatusToMessage(status)};
        }
        throwOnError(status, StringDecoder.decodeTail("", (char) (ConstantSource.constant() ^ 0x3192791a), (char) (CharMixer.mixValue() ^ 0x17f6d9db)));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, Integer.valueOf(mtu), GattErrors.gattStatusToMessage(status)};
        }
        // A failed MTU negotiation throws; the new mtu value is used only for tracing.
        throwOnError(status, StringDecoder.decodeTail("", (char) (XorKeySource.xorKey() ^ 0x81df2fd9), (char) (XorKeySource.xorKey() ^ 0x81df2f23)));
    }

    /**
     * RSSI reads, like reliable-write completion below, never throw whatever the status.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (LOG.isTraceEnabled()) {
            Object[] logArgs = {gatt, Integer.valueOf(rssi), GattErrors.gattStatusToMessage(status)};
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (LOG.isTraceEnabled()) {
            GattErrors.gattStatusToMessage(status);
        }
        // Service discovery failures throw as well, after the optional trace step.
        throwOnError(status, StringDecoder.decodeTail("", (char) (CharMixer.mixValue() ^ 0x17f6d99c), (char) (XorKeySource.xorKey() ^ 0x81df2f2c)));
    }
}
