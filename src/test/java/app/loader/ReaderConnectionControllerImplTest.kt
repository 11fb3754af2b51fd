/*
 * Tests ReaderConnectionControllerImpl: foreground scanning enables and starts BleScanService with
 * the caller's notification and stopping disables it again, missing Bluetooth permissions make the
 * service stop itself, a null notification or disallowed background scanning is refused, and
 * enableHce and disableHce switch the HCE service component. Setup gives the device BLE support
 * with the adapter enabled, scan state events from the NetworkListener bus are gathered in a
 * thread-safe list, and teardown removes the receiver and empties the API singleton.
 */
package app.loader

import android.Manifest
import android.app.Application
import android.app.Notification
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.assaabloy.mobilekeys.api.EventReceiver
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 19: the reader connection controller runs BLE scanning as a foreground service with the app's
 * notification, and switches the HCE service.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderConnectionControllerImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A copy-on-write list, since scan state events may be added off the test thread while the
     * test thread reads them.
     */
    private val scanStates = CopyOnWriteArrayList<ScanStateEvent>()
    private val scanStateReceiver = EventReceiver { scanStates.add(it as ScanStateEvent) }

    @Before
    fun setUp() {
        // Every test starts from a device that reports BLE support and an enabled adapter, so
        // outcomes turn on permissions and configuration.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
    }

    @After
    fun tearDown() {
        NetworkListener.getInstance(app).removeReceiver(scanStateReceiver, ScanStateEvent::class.java)
        MobileKeysApi.getInstance().initialize(null, null)
    }

    private fun controller(allowBackgroundScanning: Boolean = true): ReaderConnectionControllerImpl {
        // One tap trigger and 2 as the builder's second argument; only the background-scanning
        // flag differs between tests.
        val configuration = ScanConfiguration.Builder(arrayOf(TapOpeningTrigger(app)), 2)
            .setAllowBackgroundScanning(allowBackgroundScanning)
            .build()
        return ReaderConnectionControllerImpl(
            app, configuration, NfcParameters.Builder().build(),
            ReaderNetworkController(NetworkParameters(1000, 1000), NetworkListener.getInstance(app))
        )
    }

    private fun initializeApi(controller: ReaderConnectionControllerImpl) {
        // Registers the controller and a MobileKeysImpl with the API singleton, which teardown
        // clears again.
        MobileKeysApi.getInstance().initialize(MobileKeysImpl(app), controller)
    }

    private fun notification(): Notification = Notification.Builder(app, "scan").setContentTitle("Scanning").build()

    // Scanning runs on the scan service's work queue: waits for its event, letting the main looper run
    private fun awaitScanState(scanning: Boolean) {
        // Polls for up to five seconds, idling the main looper each pass so posted work can
        // deliver the event and sleeping 20 ms so the scan thread can progress.
        val deadline = System.currentTimeMillis() + 5_000
        while (scanStates.none { it.isScanning == scanning }) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no scan state event, scanning=" + scanning)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun componentState(component: Class<*>): Int =
        app.packageManager.getComponentEnabledSetting(ComponentName(app, component))

    @Test
    fun foregroundScanningRunsTheScanServiceWithTheNotificationUntilStopped() {
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
        )
        val controller = controller()
        initializeApi(controller)
        NetworkListener.getInstance(app).addReceiver(scanStateReceiver, ScanStateEvent::class.java)
        val notification = notification()

        controller.startForegroundScanning(notification)

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, componentState(BleScanService::class.java))
        // Robolectric only records the start intent, so the test builds the service from that
        // intent and runs its start command itself.
        val intent = shadowOf(app).nextStartedService
        assertEquals(BleScanService::class.java.name, intent.component!!.className)
        val serviceController = Robolectric.buildService(BleScanService::class.java, intent).create().startCommand(0, 1)
        val service = serviceController.get()
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        // With the permissions granted the service keeps running instead of stopping itself, and
        // scanning must begin.
        assertTrue(!shadowOf(service).isStoppedBySelf)
        awaitScanState(scanning = true)

        // Stopping both stops the service and disables its component again.
        controller.stopScanning()
        assertEquals(BleScanService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, componentState(BleScanService::class.java))
        // Destroying the service ends scanning, which a scan state event with scanning false
        // confirms.
        serviceController.destroy()
        awaitScanState(scanning = false)
    }

    @Test
    fun theScanServiceStopsItselfWithoutTheBluetoothPermissions() {
        // No Bluetooth permissions are granted here, unlike the first test, so the started service
        // stops itself.
        val controller = controller()
        initializeApi(controller)
        controller.startForegroundScanning(notification())

        val service = Robolectric.buildService(BleScanService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()

        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test(expected = IllegalArgumentException::class)
    fun foregroundScanningNeedsANotification() {
        controller().startForegroundScanning(null)
    }

    @Test
    fun scanningInTheBackgroundNeedsTheConfigurationToAllowIt() {
        val controller = controller(allowBackgroundScanning = false)
        try {
            // With background scanning disallowed, startScanning throws
            // ServiceNotInForegroundException and starts no service; returning normally fails the
            // test.
            controller.startScanning()
            throw AssertionError("scanning started")
        } catch (expected: ServiceNotInForegroundException) {
        }
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun hceIsSwitchedOnAndOff() {
        val controller = controller()
        // Each call sets the HCE service component's enabled state, checked through the package
        // manager.
        controller.enableHce()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, componentState(HceService::class.java))
        controller.disableHce()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, componentState(HceService::class.java))
    }
}
