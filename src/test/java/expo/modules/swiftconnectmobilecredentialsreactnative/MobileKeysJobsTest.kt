/*
 * Drives the module through a ModuleHost, calling its JS-facing methods by name and reading back
 * the values of the events they emit. The module talks to an AccessServerStandIn on a free local
 * port, which signs tokens and issues invitation codes. Each test gets a fresh server and host in
 * start, and stop closes both. Most tests call init first, and those needing an endpoint then call
 * setUpEndpoint. host.settle lets asynchronous work finish, so event values are read after it.
 */
package expo.modules.swiftconnectmobilecredentialsreactnative

import accessserver.AccessServerStandIn
import android.Manifest
import android.app.Notification
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import com.assaabloy.mobilekeys.api.DeviceEligibilityException
import com.assaabloy.mobilekeys.api.EventReceiver
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.hce.HceService
import app.loader.NetworkListener
import app.loader.MobileKeysImpl
import com.google.gson.Gson
import com.ixbenia.sdk.SwiftConnectReaderConnectionListener
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.encoding.Base32Decoder
import example.ModuleHost
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import java.util.concurrent.CopyOnWriteArrayList
import readers.BleReaderStandIn
import readers.NfcReaderStandIn

/**
 * The mobile-keys jobs of the module (PLAN.md 1, 5-14, 16, 18, and 19 through its client) from the
 * JS call to the onSwiftChange events, with the access-server stand-in issuing the invitation.
 */
@RunWith(RobolectricTestRunner::class)
class MobileKeysJobsTest {
    /**
     * The user the server knows by default. tokenFor throws for any email it does not know.
     */
    private val user = "user@example.com"
    private lateinit var server: AccessServerStandIn
    private lateinit var host: ModuleHost

    @Before
    fun start() {
        // Port 0 binds any free port, and baseUrl then reports the port actually chosen.
        server = AccessServerStandIn(port = 0)
        host = ModuleHost()
    }

    @After
    fun stop() {
        host.close()
        server.close()
    }

    /**
     * This is a getter rather than a stored value because host is replaced before every test.
     */
    private val context: Context get() = host.activity.application

    private fun init() {
        // Passing the server's baseUrl to init sends every network call of the module to this
        // local server.
        host.call("init", server.baseUrl, "app-id", "origo-uuid", "Demo")
        host.settle()
    }

    /** After init: a pass added with the user's token (job 6) sets the endpoint up. */
    private fun setUpEndpoint() {
        // signInWithJWT only stores the token. addPass then uses it to request the invitation that
        // sets the endpoint up.
        host.call("signInWithJWT", server.tokenFor(user))
        host.call("addPass")
        host.settle()
        // Using host.events as the message prints the whole event log if setup fails.
        assertEquals(host.events.toString(), listOf("true"), host.valuesOf("createCredentialsOnSuccess"))
    }

    /**
     * The component counts as on only when it is explicitly enabled. The default component state
     * compares false.
     */
    private fun hceEnabled(): Boolean = context.packageManager.getComponentEnabledSetting(
        ComponentName(context, HceService::class.java)
    ) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED

    @Test
    fun job1_initInitialisesTheMobileKeysAndStartsThemUp() {
        init()

        assertTrue(MobileKeysApi.getInstance().isInitialized)
        // Both error event names are checked, so a startup failure reported under either one is
        // caught.
        assertEquals(emptyList<String>(), host.valuesOf("connectOnError") + host.valuesOf("onConnectError"))
    }

    @Test
    fun job1_startupOfAnUnreadableEndpointFails() {
        // Writes an invitation the endpoint cannot read into the SDK's shared preferences before
        // init, so startup runs into it.
        context.getSharedPreferences("com.assaabloy.mobilekeys.endpoint", Context.MODE_PRIVATE).edit()
            .putString("invitation", "0102").commit()

        init()

        assertEquals(
            listOf("Please try again. If the error persists, please contact your key administrator."),
            host.valuesOf("connectOnError")
        )
    }

    @Test
    fun job5_endpointIsInitialisedOnceSetUp() {
        init()
        host.call("isEndPointInitialized")
        setUpEndpoint()
        host.call("isEndPointInitialized")

        // One value is emitted per call, in order: before setup and after it.
        assertEquals(listOf("false", "true"), host.valuesOf("isEndPointInitialized"))
    }

    @Test
    fun job6_malformedInvitationFailsWithTheSdkCode() {
        init()

        // All-zero bytes: the checksum does not match.
        host.module.swiftConnectSDK.swiftConnectSDKHid!!.onIssuedPassSuccess("AAAA-AAAA-AAAA-AAAA", null)
        host.settle()

        assertEquals(listOf("Invalid code. Please try again."), host.valuesOf("connectOnError"))
        // The rejected invitation leaves the endpoint uninitialised.
        host.call("isEndPointInitialized")
        assertEquals(listOf("false"), host.valuesOf("isEndPointInitialized"))
    }

    @Test
    fun job7_passesAreTheKeysOfTheInvitation() {
        init()
        host.call("getPasses")
        setUpEndpoint()
        host.call("getPasses")

        // The invitation the access server issues for this user: site code in bytes 1-2, card in 3-6.
        val response = OkHttpClient().newCall(
            Request.Builder().url("${server.baseUrl}/epi/origo/origo-uuid/passes")
                .header("Authorization", "Bearer ${server.tokenFor(user)}")
                .post("".toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }
        // The server answers with JSON whose token field is the dashed Base32 invitation. It
        // derives that code from a hash of origoUUID and user, so this request gives the same code
        // as the one redeemed in setUpEndpoint.
        val code = Gson().fromJson(response, Map::class.java)["token"] as String
        // The dashes only group the characters, so they are removed before decoding.
        val bytes = Base32Decoder.decode(code.replace("-", ""))
        // copyOfRange's end is exclusive, so this takes bytes 1 through 6. Each becomes two
        // upper-case hex digits, giving a 12-character key id.
        val keyId = bytes.copyOfRange(1, 7).joinToString("") { "%02X".format(it) }

        // Before setup getPasses emits an empty string. Afterwards it emits the list with the
        // invitation's one key.
        assertEquals(listOf("", "[MobileKey($keyId)]"), host.valuesOf("getPasses"))
    }

    @Test
    fun job8_aPassCanBeAddedWhileNoKeyExists() {
        init()
        host.call("canAddNewPass")
        setUpEndpoint()
        host.call("canAddNewPass")

        // canAddNewPass turns false once the endpoint holds a key.
        assertEquals(listOf("true", "false"), host.valuesOf("canAddNewPass"))
    }

    @Test
    fun job9_refreshUpdatesTheEndpoint() {
        init()
        setUpEndpoint()

        host.call("refreshCredentials")
        host.settle()

        // A refresh emits one name per stage, the endpoint update before the mobile-key update,
        // and then one success on each of two event names.
        assertEquals(listOf("ENDPOINT_UPDATE", "MOBILE_KEY_UPDATE"), host.valuesOf("refreshName"))
        assertEquals(listOf("true"), host.valuesOf("REFRESH_SUCCESS"))
        assertEquals(listOf("true"), host.valuesOf("onRefreshSuccess"))
    }

    @Test
    fun job9_refreshBeforeSetupFails() {
        init()

        host.call("refreshCredentials")
        host.settle()

        // Without a redeemed invitation, the refresh fails with this message and emits no success.
        assertEquals(
            listOf("Please contact your key administrator and request an invitation code."),
            host.valuesOf("onRefreshError")
        )
        assertEquals(emptyList<String>(), host.valuesOf("REFRESH_SUCCESS"))
    }

    @Test
    fun job10_deleteUnregistersTheEndpoint() {
        init()
        setUpEndpoint()

        host.call("deleteCredentials")
        host.settle()
        host.call("isEndPointInitialized")

        // Deletion revokes the key before tearing the endpoint down, after which the endpoint
        // reports not initialised.
        assertEquals(
            listOf("MOBILE_KEY_REVOKE", "ENDPOINT_TEARDOWN"),
            host.valuesOf("deleteCredentialsOnTransactionProgress")
        )
        assertEquals(listOf("true"), host.valuesOf("deleteCredentialsOnSuccess"))
        assertEquals(listOf("false"), host.valuesOf("isEndPointInitialized"))
    }

    @Test
    fun job10_deleteWithNoEndpointFails() {
        init()

        host.call("deleteCredentials")
        host.settle()

        assertEquals(
            listOf("Please contact your key administrator and request an invitation code."),
            host.valuesOf("deleteCredentialsOnError")
        )
        assertEquals(emptyList<String>(), host.valuesOf("deleteCredentialsOnSuccess"))
    }

    @Test
    fun job11_startScanningEnablesHce() {
        init()
        // HCE stays disabled after init; only startScanning turns it on.
        assertFalse(hceEnabled())

        host.call("startScanning")
        host.settle()

        assertTrue(hceEnabled())
    }

    @Test
    fun job11_scanningWithoutTheNfcPermissionFails() {
        init()
        // NFC is denied after init, so it is startScanning, not init, that meets the missing
        // permission.
        shadowOf(host.activity.application).denyPermissions(Manifest.permission.NFC)

        host.call("startScanning")
        host.settle()

        assertEquals(listOf("Nearby access is required to open locks"), host.valuesOf("connectOnError"))
        assertFalse(hceEnabled())
    }

    @Test
    fun job12_stopScanningDisablesHceSoNoReaderReachesIt() {
        init()
        host.call("startScanning")
        host.call("stopScanning")
        host.settle()

        assertFalse(hceEnabled())
        // With HCE disabled the NFC reader's tap does not reach the service, so tap returns false.
        assertFalse(NfcReaderStandIn(host.reactContext).tap())
    }

    @Test
    fun job13_checkSensorsReportsNfcAndSecureNfc() {
        // Robolectric is given NFC hardware that is enabled and supports secure NFC. Secure NFC
        // itself is left off.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val adapter = NfcAdapter.getDefaultAdapter(context)
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setSecureNfcSupported(true)
        init()

        host.call("checkSensors")

        assertEquals(listOf("true"), host.valuesOf("NFC"))
        // Secure NFC is supported but off, and the reported value is false. Secure_NFC therefore
        // reflects whether secure NFC is enabled, not whether it is supported.
        assertEquals(listOf("false"), host.valuesOf("Secure_NFC"))
    }

    @Test
    fun job14_walletNeedsNfcAndSecureNfc() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val adapter = NfcAdapter.getDefaultAdapter(context)
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setSecureNfcSupported(true)
        init()

        host.call("checkWalletAvailability")
        // Turning secure NFC on between the two calls flips the wallet answer from false to true.
        adapter.enableSecureNfc(true)
        host.call("checkWalletAvailability")

        assertEquals(listOf("false", "true"), host.valuesOf("checkWalletAvailability"))
    }

    @Test
    fun job16_readerSessionReachesTheModule() {
        init()
        setUpEndpoint()
        host.call("startScanning")
        host.settle()
        // Only the events after this index belong to the reader session checked below.
        val before = host.events.size

        val reader = NfcReaderStandIn(host.reactContext)
        assertTrue(reader.tap())
        host.settle()

        // SELECT opens the session, the one key is read, the next read finds none, the link drops.
        assertEquals(
            listOf(
                "onHceSessionOpened" to "true",
                "onHceSessionInfo" to "INFO_KEY_SENT",
                "onHceSessionInfo" to "INFO_NO_KEY",
                "onHceSessionClosed" to "true"
            ),
            host.events.drop(before)
        )
        assertTrue(reader.isFinished)
        // The reader got exactly one key, matching the single INFO_KEY_SENT.
        assertEquals(1, reader.keysRead().size)
    }

    @Test
    fun job18_eligibilityThroughTheClient() {
        init()
        val client = host.module.swiftConnectSDK
        val packageManager = shadowOf(context.packageManager)

        packageManager.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true)
        packageManager.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)
        // NFC eligibility follows the HCE feature, while BLE eligibility returns false when BLE LE
        // is missing.
        assertEquals(true, client.checkNfcEligibility(context))
        assertEquals(false, client.checkBleEligibility())

        packageManager.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, false)
        // Without HCE, NFC eligibility throws instead of returning false.
        assertThrows(DeviceEligibilityException::class.java) { client.checkNfcEligibility(context) }
    }

    @Test
    fun job19_foregroundBleScanningFindsTheReaderAndReportsItsConnections() {
        val app = host.activity.application
        // BLE must be present, enabled and permitted before init for the scan to run.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
        )
        // The reader advertises its lock service code (2, the client's) within range of the phone.
        val reader = BleReaderStandIn("00:11:22:33:44:55", "Front door", 2, -55)
        // The scan result is queued in the shadow scanner before scanning starts, so the first
        // scan can report it.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(reader.scanResult(adapter))
        init()
        val client = host.module.swiftConnectSDK
        val connections = mutableListOf<String>()
        client.registerBleListeners(object : SwiftConnectReaderConnectionListener {
            override fun onReaderConnectionOpened(reader: OrigoReader, type: OrigoOpeningType) {
                connections += "opened ${reader.address} $type"
            }

            override fun onReaderConnectionClosed(reader: OrigoReader, result: OrigoOpeningResult) {
                connections += "closed ${reader.address} ${result.openingStatus}"
            }

            override fun onReaderConnectionFailed(reader: OrigoReader, type: OrigoOpeningType, status: OrigoOpeningStatus) {
                connections += "failed ${reader.address} $type $status"
            }
        })
        val notification = Notification.Builder(app, "scan").setContentTitle("Scanning").build()
        // Scan states arrive on SDK threads, hence a list that is safe to append to from several
        // threads.
        val scanning = CopyOnWriteArrayList<Boolean>()
        // The receiver is registered only for ScanStateEvent, so the cast holds.
        val scanStates = EventReceiver { scanning += (it as ScanStateEvent).isScanning }
        NetworkListener.getInstance(app).addReceiver(scanStates, ScanStateEvent::class.java)

        client.startScanning(notification)
        host.settle()

        assertTrue(hceEnabled())
        // Android runs the started scan service: in the foreground, with the notification.
        val started = shadowOf(app).nextStartedService
        assertEquals(BleScanService::class.java.name, started.component!!.className)
        // Robolectric does not run a started service by itself. Building it from the started
        // intent and calling startCommand lets it enter the foreground with the notification.
        val service = Robolectric.buildService(BleScanService::class.java, started).create().startCommand(0, 1)
        assertSame(notification, shadowOf(service.get()).lastForegroundNotification)
        val controller = client.getReaderConnectionController()!!.readerConnectionController
        // The scan and the openings run on the SDK's own threads: settle until the awaited result is in.
        fun settleUntil(done: () -> Boolean) {
            // Polls in 50 ms quiet periods for up to ten seconds. On timeout the loop simply ends,
            // and the assertion that follows reports the failure.
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                host.settle(quietMillis = 50)
            }
        }
        // Waits both for a scanning state and for a found reader, since the reader list may fill
        // only after scanning has begun.
        settleUntil { true in scanning && controller.listReaders().isNotEmpty() }
        val found = controller.listReaders()
        assertEquals(listOf(reader.address()), found.map { it.address() })

        // One reader session at a time: while another session holds the SDK's token, opening the found
        // reader fails as BUSY, and the listener hears it. (A BLE opening itself cannot run here: hidden
        // strings on its GATT path decode to nothing.)
        val guard = (MobileKeysApi.getInstance().mobileKeys as MobileKeysImpl).tokenGuard()
        val otherSession = Any()
        // acquire must return true here, so the token is held by another owner before the opening
        // is attempted.
        assertTrue(guard.acquire(otherSession))
        controller.openReader(found[0], OpeningType.PROXIMITY)
        settleUntil { connections.isNotEmpty() }
        // The token is given back once the failure has arrived, before the assertion.
        guard.release(otherSession)
        assertEquals(listOf("failed ${reader.address()} PROXIMITY BUSY"), connections)

        client.stopScanning()
        host.settle()
        // The test created this service and receiver itself, so it tears them down itself.
        service.destroy()
        NetworkListener.getInstance(app).removeReceiver(scanStates, ScanStateEvent::class.java)

        // stopScanning stops the BLE scan service and disables HCE again.
        assertEquals(BleScanService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(hceEnabled())
    }
}
