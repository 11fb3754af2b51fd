// Stand-in for the mobile-keys SDK's readable GATT status texts (outside code no registry serves); not
// the vendor's code. The names are Android's BluetoothGatt / BluetoothProfile constants.
package com.assaabloy.mobilekeys.api.ble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

public final class GattErrors {
    private GattErrors() {
    }

    public static String gattStatusToMessage(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS: return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED: return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED: return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INVALID_OFFSET: return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH: return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION: return "GATT_INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED: return "GATT_CONNECTION_CONGESTED";
            case BluetoothGatt.GATT_FAILURE: return "GATT_FAILURE";
            default: return "GATT status " + status;
        }
    }

    /** The status of a connection state change (0 is success, others are link-layer reasons). */
    public static String gattConnectionStatusToMessage(int status) {
        return status == BluetoothGatt.GATT_SUCCESS ? "GATT_SUCCESS" : "connection status " + status;
    }

    public static String connectionStateToString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED: return "STATE_DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING: return "STATE_CONNECTING";
            case BluetoothProfile.STATE_CONNECTED: return "STATE_CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING: return "STATE_DISCONNECTING";
            default: return "state " + state;
        }
    }

    public static String connectionPriorityToString(int priority) {
        switch (priority) {
            case BluetoothGatt.CONNECTION_PRIORITY_BALANCED: return "CONNECTION_PRIORITY_BALANCED";
            case BluetoothGatt.CONNECTION_PRIORITY_HIGH: return "CONNECTION_PRIORITY_HIGH";
            case BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER: return "CONNECTION_PRIORITY_LOW_POWER";
            default: return "priority " + priority;
        }
    }
}
