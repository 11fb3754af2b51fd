/*
 * Base for a BLE connection attempt driven by a scheduler: starting posts tryConnect with zero
 * delay when Bluetooth LE is enabled, and stopping withdraws it and hands isReady to the
 * scheduler's register. Subclasses supply the connect, readiness, write and scan logic, while this
 * class holds the shared context and configuration.
 */
package app.loader;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ConnectionTask {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectionTask.class);
    private final ConnectionConfig scheduler;
    private final Context context;
    private final ScanOptions scanConfig;
    private final AdvertiserConfig readerConfig2;
    private final Runnable connectRunnable;
    private final Runnable readyRunnable;

    public ConnectionTask(ConnectionConfig scheduler, Context context, ScanOptions scanConfig, AdvertiserConfig readerConfig) {
        this.scheduler = scheduler;
        this.context = context;
        this.scanConfig = scanConfig;
        this.readerConfig2 = readerConfig;
        // Both method references are built once and kept, so unregister and register receive the
        // same Runnable instances that were scheduled earlier.
        this.connectRunnable = this::tryConnect;
        this.readyRunnable = this::isReady;
    }

    public abstract boolean tryConnect();

    public abstract boolean isReady();

    public abstract boolean writeData(String str, byte[] data);

    public abstract void setScanning(boolean scanning);

    public void scheduleStart() {
        // When BLE is disabled nothing is scheduled and the call returns silently.
        if (!BleSupportHelper.isBleEnabled(this.context)) {
            return;
        }
        this.scheduler.scheduleDelayed(this.connectRunnable, 0L);
    }

    public void requestStart() {
        scheduleStart();
    }

    public void reset() {
        // A restart is an unschedule followed by a schedule, so the ready runnable is registered
        // and then a new connect attempt is posted if BLE is enabled.
        unscheduleStart();
        scheduleStart();
    }

    public void cancel() {
        unscheduleStart();
    }

    public void unscheduleStart() {
        this.scheduler.unregister(this.connectRunnable);
        this.scheduler.register(this.readyRunnable);
    }

    public AdvertiserConfig getReaderConfig() {
        return this.readerConfig2;
    }

    public ScanOptions getScanConfig() {
        return this.scanConfig;
    }

    public Context getContext() {
        return this.context;
    }

    public ConnectionConfig getScheduler() {
        return this.scheduler;
    }

    public BluetoothManager getBluetoothManager() {
        // Looks up a system service by a decoded name and casts it to BluetoothManager.
        return (BluetoothManager) this.context.getSystemService(StringDecoder.decodeChars("", (char) (BitMaskProvider.bitMask() ^ 0x63ad8a6f), (char) (XorKeySource.xorKey() ^ 0x81df2ffd), (char) (ConstantSource.constant() ^ 0x31927904)));
    }
}
