package app.loader;

import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanController extends BleScanner3 implements ResultListener<Object> {

    private static final Logger LOG = LoggerFactory.getLogger(ScanController.class);

    private final Watchdog<Object> timeoutWatchdog;

    private static final int SCAN_TIMEOUT_MS = 60000;

    public ScanController(Context context,
                          ConnectionConfig scheduler,
                          ReaderEvents readerEvents,
                          ScanHost scanHost) {

        super(context, scheduler, readerEvents, scanHost);
        timeoutWatchdog = new Watchdog<>(scheduler, this, (long) SCAN_TIMEOUT_MS);
    }

    // Called when the watchdog fires: restart the scan if it stopped but should be running.
    @Override
    public void onResult(Object result) {
        if (!isScanActive() && shouldRestart()) {
            restartScan();
        }
    }

    @Override
    public boolean startScan() throws SecurityException {
        timeoutWatchdog.start();
        return super.startScan();
    }

    @Override
    public ScanSettings.Builder buildScanSettings(int scan_mode) {
        return super.buildScanSettings(scan_mode)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);

    }

    @Override
    public boolean stopScan() {
        timeoutWatchdog.cancel();
        return super.stopScan();
    }

    @Override
    public void resetScan() {
        timeoutWatchdog.start();
        super.resetScan();
    }

}
