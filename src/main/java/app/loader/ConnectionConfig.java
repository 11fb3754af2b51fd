package app.loader;

import android.bluetooth.BluetoothDevice;

/**
 * The BLE client's work queue (one thread that posts, delays and removes work; HandlerTask runs it on
 * an Android Handler) and the settings of the GATT connections it makes.
 */
public interface ConnectionConfig {
    boolean postDelayedChecked(Runnable runnable, long delayMillis);

    boolean removeChecked(Runnable runnable);

    boolean postAtFrontChecked(Runnable runnable);

    boolean postChecked(Runnable runnable);

    boolean postAtFrontInternal(Runnable runnable);

    boolean cancelAll();

    boolean isFinished();

    boolean finishInternal(Runnable postLastCallback);

    boolean postInternal(Runnable runnable);

    boolean postDelayedInternal(Runnable runnable, long delayMillis);

    boolean isMainThread();

    /** Runs the work after the delay, in place of an earlier posting of it. */
    default void scheduleDelayed(Runnable runnable, long delayMillis) {
        // Any replacing of an earlier posting happens inside postDelayedChecked, and its result is
        // dropped.
        postDelayedChecked(runnable, delayMillis);
    }

    /** Queues the work behind what is already posted, in place of an earlier posting of it. */
    default void register(Runnable runnable) {
        postChecked(runnable);
    }

    /** Drops the work if it is still waiting. */
    default void unregister(Runnable runnable) {
        removeChecked(runnable);
    }

    /**
     * submit, enqueue and execute all post through postInternal and behave the same.
     */
    default void submit(Runnable runnable) {
        postInternal(runnable);
    }

    default void enqueue(Runnable runnable) {
        postInternal(runnable);
    }

    default void execute(Runnable runnable) {
        postInternal(runnable);
    }

    /** Whether a GATT connection waits for the device to come into range. */
    default boolean autoConnect() {
        // false means connect directly, without waiting for the device to advertise.
        return false;
    }

    default int transportFlags() {
        // LE transport, so dual-mode devices are not reached over classic Bluetooth.
        return BluetoothDevice.TRANSPORT_LE;
    }

    default int physicalFlags() {
        // Only the LE 1M PHY is requested.
        return BluetoothDevice.PHY_LE_1M_MASK;
    }

    default boolean shouldNegotiateMtu() {
        // An MTU request follows the connection.
        return true;
    }
}
