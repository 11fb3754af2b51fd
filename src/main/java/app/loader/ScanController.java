/*
 * BLE scanner that guards scanning with a 60-second watchdog: starting or resuming arms it,
 * stopping cancels it, and when it fires onResult restarts a scan that should be running but is
 * not.
 */
package app.loader;

import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanController extends LeScanner implements ResultListener<Object> {

    private static final Logger LOG = LoggerFactory.getLogger(ScanController.class);

    private final Watchdog<Object> timeoutWatchdog;

    private static final int SCAN_TIMEOUT_MS = 60000;

    public ScanController(Context context,
                          ConnectionConfig scheduler,
                          ScanStateTracker readerEvents,
                          ScanOptions scanHost) {

        super(context, scheduler, readerEvents, scanHost);
        timeoutWatchdog = new Watchdog<>(scheduler, this, SCAN_TIMEOUT_MS);
    }

    // Called when the watchdog fires: restart the scan if it stopped but should be running.
    @Override
    public void onResult(Object result) {
        // Both checks are needed: an active scan is left alone, and no restart happens when
        // shouldScan reports false.
        if (!isActive() && shouldScan()) {
            restartScan();
        }
    }

    @Override
    public boolean startScanning() throws SecurityException {
        // The watchdog is armed before delegating, so it stays armed even if the superclass throws
        // or fails to start the scan.
        timeoutWatchdog.start();
        return super.startScanning();
    }

    @Override
    public ScanSettings.Builder scanSettingsBuilder(int scanMode) {
        // Aggressive matching and all-matches reporting are added on top of whatever the base
        // builder sets for the given scan mode.
        return super.scanSettingsBuilder(scanMode)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

    }

    @Override
    public boolean stopScanning() {
        timeoutWatchdog.cancel();
        return super.stopScanning();
    }

    @Override
    public void onResumed() {
        timeoutWatchdog.start();
        super.onResumed();
    }

}
