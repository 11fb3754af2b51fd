// Stand-in for the mobile-keys SDK's BLE scan service (outside code no registry serves); not the
// vendor's code. The service itself is the project's app.loader.ScanForegroundService; this class
// makes it concrete and starts and stops it through the Android service calls.
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import app.loader.ScanForegroundService;

public class BleScanService extends ScanForegroundService {

    /** Starts the scan service in the foreground, showing the given notification. */
    public static void startForegroundScanning(Context context, Notification notification) {
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        Intent intent = new Intent(context, BleScanService.class)
                .putExtra(ScanForegroundService.notificationExtraKey, notification);
        ContextCompat.startForegroundService(context, intent);
    }

    /** Starts the scan service without a notification (the app is in the foreground). */
    public static void startScanning(Context context) {
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        context.startService(new Intent(context, BleScanService.class));
    }

    /** Stops the scan service if it runs. */
    public static void stopScanning(Context context) {
        ScanForegroundService.stopScanService(context);
    }
}
