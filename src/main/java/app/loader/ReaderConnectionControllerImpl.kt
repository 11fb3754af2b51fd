/*
 * Adapts the mobile keys reader-connection interface onto Android components: reader listing and
 * opening go through the scan configuration's root opening trigger, network openings go to the
 * injected network controller, and HCE is switched by toggling the HceService component. Starting
 * a BLE scan is gated on the process being in the foreground, with delayed retries posted to a
 * lazily created handler. startScanning and stopScanning both clear that handler's queue, so a
 * retry still pending from an earlier start cannot outlive a new start or a stop.
 */
package app.loader

import android.app.ActivityManager
import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Handler

import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Only the application context is kept, so the controller does not hold on to a caller's Activity.
 */
class ReaderConnectionControllerImpl(context: Context,
                                     private val scanConfiguration: ScanConfiguration,
                                     private val nfcParameters: NfcParameters,
                                     val networkController: NetworkReaderController) : ReaderConnectionController {

    // initialization of attributes

    private val appContext: Context = context.applicationContext
    /**
     * The handler is built by HandlerFactory on first access, which happens only in the scanning
     * paths.
     */
    private val mainHandlerLazy: Lazy<Handler> = lazy(HandlerFactory)
    private val handler: Handler
        get() = mainHandlerLazy.value

    private val logger: Logger = LoggerFactory.getLogger(ReaderConnectionControllerImpl::class.java)!!


    // implementation of overrides

    override fun getScanConfiguration(): ScanConfiguration {
        return scanConfiguration
    }

    override fun getNfcParameters(): NfcParameters {
        return nfcParameters
    }

    override fun listReaders(): List<Reader> {
        return scanConfiguration.rootOpeningTrigger.listReaders()
    }

    /**
     * Builds the full reader list from the trigger and takes its size, so it costs the same as
     * listReaders.
     */
    override fun countReaders(): Int {
        return scanConfiguration.rootOpeningTrigger.listReaders().size
    }

    /**
     * Reports scanning as running whenever BleScanService is running, whichever start method
     * launched it.
     */
    override fun isScanning(): Boolean {
        return AndroidComponentUtil.isServiceRunning(appContext, BleScanService::class.java)
    }

    override fun startScanning() {
        // Refuses to start when the configuration disallows background scanning, throwing before
        // any retry is queued.
        if (!scanConfiguration.allowBackgroundScanning()) {
            throw ServiceNotInForegroundException(
                StringCipher.decodeWithTwoKeys("",
                    (SecondaryCipherKey.value() xor 0x81df2f1a.toInt()).toChar(),
                    (QuaternaryCipherKey.value() xor 0x63ad8a33).toChar())
            )
        }
        // Drops any retry still queued from an earlier call so two retry chains never run at once.
        handler.removeCallbacksAndMessages(null)
        // Passes 3 as the remaining-retry count; each retry is posted 200 ms after the check that
        // failed.
        retryStartScanning(3)
    }

    override fun startForegroundScanning(notification: Notification?) {
        // A null notification is rejected here before the service is ever started.
        if (notification == null) {
            throw IllegalArgumentException(
                StringCipher.decodeWithThreeKeys("",
                    (SecondaryCipherKey.value() xor 0x81df2f55.toInt()).toChar(),
                    (QuaternaryCipherKey.value() xor 0x63ad8ae6).toChar(),
                    (SecondaryCipherKey.value() xor 0x81df2f20.toInt()).toChar())
            )
        }
        BleScanService.startForegroundScanning(appContext, notification)
    }

    override fun stopScanning() {
        // Clearing queued retries first keeps a pending retry from restarting the scan after it
        // has been stopped.
        handler.removeCallbacksAndMessages(null)
        BleScanService.stopScanning(appContext)
    }

    override fun openReader(reader: Reader, type: OpeningType) {
        scanConfiguration.rootOpeningTrigger.openReader(reader, type)
    }

    override fun getNetworkParameters(): NetworkParameters {
        return networkController.networkConfiguration()
    }

    override fun openNetworkReader(url: String) {
        networkController.openNetworkReader(Uri.parse(url))
    }

    override fun enableHce() {
        AndroidComponentUtil.toggleComponent(appContext, HceService::class.java, true)
    }

    override fun disableHce() {
        AndroidComponentUtil.toggleComponent(appContext, HceService::class.java, false)
    }

    override fun enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(true)
    }

    override fun disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(false)
    }

    /**
     * Starts the scan right away if the app is in the foreground; otherwise, while the count is
     * above zero, posts a RetryScanningRunnable holding this controller and the current count; at
     * zero it gives up silently.
     */
    internal fun retryStartScanning(remainingRetries: Int) {
        if (isAppInForeground) {
            BleScanService.startScanning(appContext)
        } else if (remainingRetries > 0) {
            handler.postDelayed(
                RetryScanningRunnable(this, remainingRetries),
                200L
            )
        }
    }

    // True when this process runs with foreground importance
    private val isAppInForeground: Boolean
        get() {
            val activityManager = appContext.applicationContext.getSystemService(
                StringCipher.decodeWithThreeKeys("",
                    (PrimaryCipherKey.value() xor 0x319279da).toChar(),
                    (TertiaryCipherKey.value() xor 0x17f6d978).toChar(),
                    (QuaternaryCipherKey.value() xor 0x63ad8a35).toChar())
            ) as ActivityManager
            // A null process list from the system yields no match and so counts as not in the
            // foreground.
            val runningProcess = activityManager.runningAppProcesses?.find { info ->
                info.pid == android.os.Process.myPid()
            }
            // Android importance values fall as importance rises, so only IMPORTANCE_FOREGROUND or
            // lower passes; a process at IMPORTANCE_FOREGROUND_SERVICE (125) is above 100 and
            // fails.
            return runningProcess != null && runningProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
}
