package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

/** Makes the parts of the peripheral side: the advertising session and the task that starts it. */
object Connectors {

    /** The advertising of the phone to readers, for the scan configuration. */
    @JvmStatic
    fun createSession(
        context: Context,
        scheduler: ConnectionConfig,
        readerConfig: AdvertiserConfig,
        configuration: ScanConfiguration,
        provider: BleAdapterProvider
    ): BleSessionBase {
        // The mode is built once per session, and every start and stop goes to it.
        val mode = GattConnectorFactory.create(context, scheduler, readerConfig, ScanOptions.of(configuration), provider)
        return object : BleSessionBase {
            override fun start() {
                mode.start()
            }

            override fun stop() {
                mode.stop()
            }

            // Disabled advertising is stopped; it is started again with start()
            override fun setEnabled(enabled: Boolean) {
                if (enabled) mode.start() else mode.stop()
            }

            // Shutdown only stops advertising, so a later start() works again.
            override fun shutdown() {
                mode.stop()
            }
        }
    }

    /** The task that starts the manager's advertising on the scheduler once Bluetooth is on. */
    @JvmStatic
    fun connect(
        scheduler: ConnectionConfig,
        context: Context,
        manager: ReaderSessionManager,
        readerConfig: AdvertiserConfig
    ): StartTask = StartTask(scheduler, manager)

    class StartTask(private val scheduler: ConnectionConfig, private val manager: ReaderSessionManager) {
        // One Runnable instance, so cancel() removes exactly the work start() posted. The session
        // is read when the task runs, and if there is none, nothing happens.
        private val startAdvertising = Runnable { manager.bleSession?.start() }

        fun start() {
            // A zero delay still goes through the scheduler, so advertising starts on the
            // scheduler's thread.
            scheduler.scheduleDelayed(startAdvertising, 0L)
        }

        fun cancel() {
            scheduler.unregister(startAdvertising)
        }
    }
}
