/*
 * Tests three parts of the BLE side: OpeningOutcome events sent on the NetworkListener bus reach a
 * listener only through a registered ListenerRelay, an opening tried while the token guard is held
 * reports BUSY, and a GattSession joins a fragmented APDU, encrypts it through its secure channel,
 * splits the answer into fragments and passes end-of-transmission data to its state listener. The
 * tests share one TaskExecutor and empty the MobileKeysApi singleton after each one.
 */
package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Rules of the central BLE side that reader connection events (job 19) rest on: how the events
 * travel the event bus to the app's listener, an opening while another session holds the keys, and
 * the framing of a reader's GATT session.
 */
@RunWith(RobolectricTestRunner::class)
class BleScanRulesTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val executor = TaskExecutor("test")

    /**
     * MobileKeysApi is a process-wide singleton, so it is emptied after each test along with the
     * executor's shutdown so that no later test sees this one's keys.
     */
    @After
    fun tearDown() {
        executor.shutdown()
        MobileKeysApi.getInstance().initialize(null, null)
    }

    /**
     * Records each callback as a short text, so a test can check the kind and order of events
     * against one list.
     */
    private class RecordingListener : ReaderConnectionListener {
        val events = mutableListOf<String>()
        override fun onReaderConnectionOpened(reader: Reader?, openingType: OpeningType?) {
            events += "opened $openingType"
        }

        override fun onReaderConnectionClosed(reader: Reader?, openingResult: OpeningResult) {
            events += "closed ${openingResult.openingStatus}"
        }

        override fun onReaderConnectionFailed(reader: Reader?, openingType: OpeningType?, openingStatus: OpeningStatus) {
            events += "failed $openingStatus"
        }
    }

    /**
     * The relay takes only OpeningOutcome events off the bus and passes each to the listener
     * through deliverTo; the relay is registered before it is returned.
     */
    private fun relayTo(listener: ReaderConnectionListener) =
        ListenerRelay(context, OpeningOutcome::class.java, object : ListenerRelay.EventReceivedCallback<ReaderConnectionListener> {
            override fun eventReceived(listener: ReaderConnectionListener, event: Any) {
                (event as OpeningOutcome).deliverTo(listener)
            }
        }).apply { registerReceiver(listener) }

    private fun reader() = ReaderImpl("00:11:22:33:44:55", "reader", DeviceIdentity("reader", 0x01))

    @Test
    fun readerConnectionEventsReachOnlyTheRegisteredListener() {
        val bus = NetworkListener.getInstance(context)
        val listener = RecordingListener()
        val relay = relayTo(listener)

        bus.dispatch(OpeningOutcome.outcomeForOpened(reader(), OpeningType.PROXIMITY_ENHANCED))
        // A scan state event on the same bus is not an OpeningOutcome, so nothing of it should
        // reach the listener.
        bus.dispatch(ScanStateEvent.scanningStarted())
        bus.dispatch(OpeningOutcome.outcomeForFailed(reader(), OpeningType.PROXIMITY_ENHANCED, OpeningStatus.TIMED_OUT))
        bus.dispatch(OpeningOutcome.outcomeForClosed(reader(),
            OpeningResult(OpeningStatus.SUCCESS, byteArrayOf(), OpeningType.PROXIMITY_ENHANCED)))
        relay.unregisterReceiver()
        // Sent after unregistering, this fourth event must not arrive, which is why three events
        // are expected.
        bus.dispatch(OpeningOutcome.outcomeForOpened(reader(), OpeningType.PROXIMITY_ENHANCED))

        assertEquals(listOf("opened PROXIMITY_ENHANCED", "failed TIMED_OUT", "closed SUCCESS"), listener.events)
    }

    @Test
    fun openingWhileAnotherSessionHoldsTheKeysFailsBusy() {
        val keys = MobileKeysImpl(context)
        MobileKeysApi.getInstance().initialize(keys, null)
        val controller = BleScanController(executor, object : ScanControllerListener {}, GattSource(), DeviceFilter(), GattSource(),
            ApduTransceiver(keys, ErrorCodeType.DEFAULT), ReaderConnectionParams(1_000L, 1_000L))
        val listener = RecordingListener()
        val relay = relayTo(listener)
        val reader = reader()
        // The test itself holds the token guard, so the opening action below finds the keys in use
        // and reports BUSY.
        keys.tokenGuard().acquire(this)

        BleScanController.dispatchOpeningAction(controller, OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY_ENHANCED))
        relay.unregisterReceiver()

        assertEquals(listOf("failed BUSY"), listener.events)
    }

    private class RecordingStateListener : ReaderStateListener {
        val eot = mutableListOf<ByteArray>()
        val sent = mutableListOf<ByteArray>()
        override fun onEotReceived(responseBuffer: ByteArray) {
            eot += responseBuffer
        }

        override fun onEotBytes(responseBuffer: ByteArray) {}
        override fun onSendingFragment(fragment: ByteArray) {
            sent += fragment
        }

        override fun onTimeout(message: BleMessage, timeout: Long) {}
    }

    @Test
    fun gattSessionAnswersAWholeApduInFragmentsAndHandsOnTheEndOfTransmission() {
        val received = mutableListOf<ByteArray>()
        val answer = ByteArray(40) { it.toByte() }
        // The channel returns the same 40-byte answer for any input and records what it was asked
        // to encrypt, so the test sees the joined APDU and can check how the answer is split.
        val channel = object : SecureChannel {
            override fun close() {}
            override fun getSessionKey(): ByteArray? = null
            override fun getChannelName(): String? = null
            override fun isAuthenticated(): Boolean = true
            override fun isOpen(): Boolean = true
            override fun encrypt(data: ByteArray?): ByteArray? = answer.also { received += data!! }
            override fun getMaxLength(): Int = 0
        }
        val listener = RecordingStateListener()
        val session = GattSession(listener, executor, object : SecureChannelFactory {
            override fun create(): SecureChannel = channel
        }, 60_000L)
        session.open(reader())

        // An APDU in two fragments: header bit 7 says more follows, type 1 is an APDU
        session.onData(byteArrayOf(0x81.toByte(), 0x00, 0xA4.toByte()))
        session.onData(byteArrayOf(0x01, 0x04, 0x00))
        // Takes every outgoing fragment the session has queued until hasData turns false.
        val fragments = generateSequence { if (session.hasData()) session.data else null }.toList()
        // End of transmission (type 2): a status byte and what the reader sends with it
        session.onData(byteArrayOf(0x02, 0x00, 0x55))

        assertArrayEquals(byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x00), received.single())
        // The default MTU (23) leaves 19 data bytes a fragment after the ATT overhead and the header
        assertEquals(listOf(0x81, 0x81, 0x01), fragments.map { it[0].toInt() and 0xFF })
        // Stripping each one-byte header and joining the rest gives back the 40-byte answer, split
        // 19 + 19 + 2.
        assertArrayEquals(answer, fragments.fold(ByteArray(0)) { all, f -> all + f.copyOfRange(1, f.size) })
        // Each fragment sent is reported once through onSendingFragment.
        assertEquals(fragments.size, listener.sent.size)
        // The 0x02 header is dropped, and the status byte with the byte after it reaches
        // onEotReceived.
        assertArrayEquals(byteArrayOf(0x00, 0x55), listener.eot.single())
    }
}
