/*
 * Runs Bluetooth LE scanning inside an Android service that can be promoted to the foreground with
 * a notification passed in the start intent. Each start command first settles the foreground state
 * from the intent extras. It then sets a shared atomic running flag, and only the start that flips
 * it from false to true builds and starts a ReaderController. That start also needs an initialized
 * MobileKeysApi, BLE permission and BLE support, and any failed check stops the service.
 * stopScanService and onDestroy clear the same flag, and the scanner is taken from the
 * MobileKeysApi singleton through open members that subclasses may override.
 */
package app.loader

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A simple foreground service to run BLE scanning in background
 */
abstract class ScanForegroundService : Service() {

    /**
     * Shared by every instance, so the running flag and intent keys outlive any single service
     * object.
     */
    companion object ScanServiceControl {
        /**
         * Extra key for notification in intent for starting this service.
         */
        @JvmField
        val notificationExtraKey: String = StringCodec.decodeChars("",
            (XorMask.mask() xor 0x63ad8a57).toChar(),
            (XorPad.pad() xor 0x31927947).toChar(),
            (XorPad.pad() xor 0x31927905).toChar())

        /**
         * Extra key for indicating stop in intent for starting this service.
         */
        @JvmField
        val stopExtraKey: String = StringCodec.decodeTail("",
            (XorMask.mask() xor 0x63ad8aa9).toChar(),
            (XorPad.pad() xor 0x31927900).toChar())

        /**
         * Id of notification to use as foreground.
         */
        private val notificationId = 432

        /**
         * Indicator for service running.
         */
        private val running: AtomicBoolean = AtomicBoolean(false)

        private val log: Logger = LoggerFactory.getLogger(ScanServiceControl::class.java)!!


        /**
         * Stop the scan service if it is running.
         *
         * @param context A context for this operation
         */
        @JvmStatic
        fun stopScanService(context: Context) {
            // Only one concurrent caller can win the swap from true to false, so the stop steps
            // below run at most once per run.
            val wasRunning = running.compareAndSet(true, false)
            log.apply {
                if (!wasRunning) {
                    // Being inside an inline apply block, this return leaves stopScanService
                    // itself, not just the block.
                    return
                }
                TraceLog.shared().record(StringCodec.decodeTail("",
                    (XorSalt.salt() xor 0x81df2f10.toInt()).toChar(),
                    (XorSalt.salt() xor 0x81df2f22.toInt()).toChar()))
            }
            // Stops BleScanService, then disables that component so it is not started again until
            // it is re-enabled.
            context.stopService(Intent(context, BleScanService::class.java))
            AndroidComponentUtil.toggleComponent(context, BleScanService::class.java, false)
        }

        /**
         * Null until a start command has created a session, and again after the scanner's stop
         * callback in onDestroy clears it.
         */
        @JvmStatic
        fun findExecutor(service: ScanForegroundService): TaskExecutor? = service.scanSession

        /**
         * Hands out the live flag rather than a copy, so outside writes change whether the next
         * start command creates a scanner.
         */
        @JvmStatic
        fun runningFlag(): AtomicBoolean = running
    }

    /**
     * Sends each message to the companion logger at debug level; the intent argument is ignored.
     */
    private val eventLog: ScanEventLog by lazy {
        object : ScanEventLog {
            override fun logEvent(message: String, intent: Intent?) {
                log.debug(message)
            }
        }
    }

    /**
     * Binding is refused; the service is driven only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        eventLog.logEvent(StringCodec.decodeTail("",
            (XorMask.mask() xor 0x63ad8a18).toChar(),
            (XorSeed.seed() xor 0x17f6d9dd).toChar()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag lets a later start command create a fresh scanner.
        running.set(false)
        // The session is dropped only when the scanner reports that Bluetooth mode has stopped.
        scanner?.stopBluetoothMode { scanSession = null }
    }

    /**
     * Kept across start commands so a later intent without a notification extra can re-enter the
     * foreground with it.
     */
    var notification: Notification? = null

    // Logs the reason, then leaves the foreground state and drops the stored notification
    private fun exitForeground(reason: String, intent: Intent?) {
        eventLog.logEvent(reason, intent)
        stopForeground(true)
        notification = null
    }

    /**
     * Branch order matters: a notification extra wins over the stop extra, and with neither extra
     * the stored notification is reused if present, otherwise foreground is left. A null intent
     * also leaves foreground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        eventLog.logEvent(StringCodec.decodeTail("",
            (XorPad.pad() xor 0x319279c6).toChar(),
            (XorSalt.salt() xor 0x81df2f2c.toInt()).toChar()), intent)

        // Store notification if included in intent
        if (intent != null) {
            val extra = intent.getParcelableExtra<Notification>(notificationExtraKey)
            if (extra != null){
                notification = extra
                eventLog.logEvent(StringCodec.decodeChars("",
                    (XorPad.pad() xor 0x31927978).toChar(),
                    (XorSalt.salt() xor 0x81df2f99.toInt()).toChar(),
                    (0x17f6d9dd xor XorSeed.seed()).toChar()), intent)
                startForeground(notificationId, extra)
            }else if (intent.hasExtra(stopExtraKey)){
                eventLog.logEvent(StringCodec.decodeTail("",
                    (XorPad.pad() xor 0x3192790e).toChar(),
                    (XorPad.pad() xor 0x31927909).toChar()), intent)
                stopForeground(true)
                notification = null
            } else if (notification == null){
                    val reason = StringCodec.decodeChars("",
                        (XorMask.mask() xor 0x63ad8a33).toChar(),
                        (XorMask.mask() xor 0x63ad8a07).toChar(),
                        (XorSalt.salt() xor 0x81df2f26.toInt()).toChar())
                    exitForeground(reason, intent)
                }else {
                eventLog.logEvent(StringCodec.decodeChars("",
                    (XorSalt.salt() xor 0x81df2f20.toInt()).toChar(),
                    (XorSeed.seed() xor 0x17f6d9a0).toChar(),
                    (XorSeed.seed() xor 0x17f6d9dc).toChar())    ,    intent)
                startForeground(notificationId, notification)
            }

        } else {
            exitForeground(StringCodec.decodeChars("",
                (XorSalt.salt() xor 0x81df2f23.toInt()).toChar(),
                (XorPad.pad() xor 0x319279f6).toChar(),
                (0x17f6d9dd xor XorSeed.seed()).toChar()), intent)
        }

        // True only for the first start after the flag was false; repeated commands while running
        // keep the existing scanner. The flag is set before the checks below, and onDestroy resets
        // it.
        val isServiceStarted = running.compareAndSet(false, true)
        // Checked first because scanConfiguration, used in the permission check, is read from this
        // API's reader connection controller.
        if (!MobileKeysApi.getInstance().isInitialized) {
            eventLog.logEvent(StringCodec.decodeChars("",
                (XorPad.pad() xor 0x319279d8).toChar(),
                (XorMask.mask() xor 0x63ad8a93).toChar(),
                (XorPad.pad() xor 0x31927906).toChar()),intent)
            stopSelf()
        } else if (!BleSupportHelper.hasBlePermission(this, scanConfiguration.bluetoothMode())) {
            eventLog.logEvent(StringCodec.decodeChars("",
                (XorPad.pad() xor 0x319279eb).toChar(),
                (XorMask.mask() xor 0x63ad8a62).toChar(),
                (0x81df2f23.toInt() xor XorSalt.salt()).toChar()),intent)
            stopSelf()
        } else if (!BleSupportHelper.supportsBle(this)) {
            eventLog.logEvent(StringCodec.decodeChars("",
                (XorMask.mask() xor 0x63ad8aae).toChar(),
                (XorMask.mask() xor 0x63ad8ab2).toChar(),
                (XorPad.pad() xor 0x31927903).toChar())    ,    intent)
            stopSelf()
        } else {
            if (isServiceStarted) {

                eventLog.logEvent(StringCodec.decodeTail("",
                    (XorSeed.seed() xor 0x17f6d9ed).toChar(),
                    (XorMask.mask() xor 0x63ad8a31).toChar())            ,    intent)
                // The cast throws if the lookup returns null or a value of another type.
                val refSession = TaskExecutor.findConfig(StringCodec.decodeChars("",
                    (XorSalt.salt() xor 0x81df2f1a.toInt()).toChar(),
                    (XorMask.mask() xor 0x63ad8a0f).toChar(),
                    (XorPad.pad() xor 0x31927902).toChar())) as TaskExecutor
                // Stored before the scanner is built, so findExecutor already returns it while the
                // scanner starts.
                scanSession = refSession
                // Built through the overridable createScanner and put into central mode at once.
                scanner = createScanner(scanConfiguration, refSession).apply {
                    startCentral()
                }
            }
        }

        eventLog.logEvent(StringCodec.decodeTail("",
            (XorPad.pad() xor 0x31927942).toChar(),
            (XorMask.mask() xor 0x63ad8a35).toChar())    ,     intent)
        // If the system restarts the service, it redelivers the last intent, so its notification
        // extra can restore the foreground state.
        return START_REDELIVER_INTENT
    }

    private var scanner: ReaderController? = null

    private var scanSession: TaskExecutor? = null


    /**
     * Subclasses can override this to supply a different ReaderController for the given
     * configuration and session.
     */
    open fun createScanner(scanConfiguration: ScanConfiguration, session: TaskExecutor) : ReaderController{
        return ReaderController(applicationContext,scanConfiguration,session,mobileKeys)
    }
    /**
     * Read afresh from the reader connection on each access; nothing is cached.
     */
    open val scanConfiguration : ScanConfiguration
        get() = readerConnection.scanConfiguration

    /**
     * Each access goes through the MobileKeysApi singleton.
     */
    open val readerConnection: ReaderConnectionController
        get() = MobileKeysApi.getInstance().readerConnectionController

    open val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys
}
