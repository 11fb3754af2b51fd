// Stand-in for the mobile-keys SDK's BLE support checks (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.api.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class BleSupportHelper {
    private BleSupportHelper() {
    }

    /** Whether the device has BLE at all. */
    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Whether BLE is there and Bluetooth is on. */
    public static boolean isBleEnabled(Context context) {
        return isBleEnabled(context, false);
    }

    /** As {@link #isBleEnabled(Context)}; with {@code advertising}, the adapter must also be able to advertise. */
    public static boolean isBleEnabled(Context context, boolean advertising) {
        if (!supportsBle(context)) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return !advertising || adapter.isMultipleAdvertisementSupported();
    }

    /** Whether the app holds the permissions the mode's roles need (scan for central, advertise for peripheral). */
    public static boolean hasBlePermission(Context context, BluetoothMode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean scan = !mode.central || granted(context, Manifest.permission.BLUETOOTH_SCAN);
            boolean advertise = !mode.peripheral || granted(context, Manifest.permission.BLUETOOTH_ADVERTISE);
            return scan && advertise && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
