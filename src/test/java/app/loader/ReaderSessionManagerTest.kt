/*
 * Checks the reader session manager under Robolectric: each test builds a manager over a fresh
 * mobile-keys implementation and listens for OpeningOutcome events on the network listener. It
 * then drives the manager through openReader, onEotReceived, onTimeout and onSessionDisconnected,
 * and reads the recorded outcome kinds and statuses in arrival order. Setup must initialise the
 * process-wide MobileKeysApi before the receiver and manager are built. Teardown removes the
 * receiver and resets the API with null, so the next test starts with no keys and no receiver left
 * from this one. One more test checks an ApduTransceiver's authentication state across close and
 * reopen.
 */
package app.loader

import android.app.Application
import com.assaabloy.mobilekeys.api.EventReceiver
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Job 19, reader connection events of the peripheral side: a reader that connects is reported opened,
 * its end of transmission closes the opening or fails it, and one reader session runs at a time.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderSessionManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Outcomes are kept in arrival order because the tests index into them: index 0 is the OPENED
     * outcome, and later indexes hold the closes or failures.
     */
    private val outcomes = CopyOnWriteArrayList<OpeningOutcome>()
    /**
     * The cast throws if anything other than an OpeningOutcome arrives, so the receiver is
     * registered for that class only.
     */
    private val receiver = EventReceiver { outcomes.add(it as OpeningOutcome) }
    private lateinit var manager: ReaderSessionManager

    @Before
    fun setUp() {
        val keys = MobileKeysImpl(app)
        // The process-wide API must hold this test's keys before the manager or its parts read it.
        MobileKeysApi.getInstance().initialize(keys, null)
        NetworkListener.getInstance(app).addReceiver(receiver, OpeningOutcome::class.java)
        manager = ReaderSessionManager(
            TaskExecutor("test"), ScanSupport(), GattSource(),
            ApduTransceiver(keys, ErrorCodeType.DEFAULT), ReaderController.ConnectionHolder()
        )
        manager.attachContext(app)
        manager.setLockedUuids(ReaderConfig(listOf(2)))
        manager.apduChannel = ReaderSessionReporter(keys.cacheOperations)
    }

    @After
    fun tearDown() {
        NetworkListener.getInstance(app).removeReceiver(receiver, OpeningOutcome::class.java)
        MobileKeysApi.getInstance().initialize(null, null)
    }

    @Test
    fun theSecureChannelIsAuthenticatedOnlyWhileItsSessionIsOpenAndOpensAgainAfterClose() {
        val channel = ApduTransceiver(MobileKeysImpl(app), ErrorCodeType.DEFAULT)
        // Authentication holds from getSessionKey until close, and a further getSessionKey
        // restores it on the same channel object.
        channel.getSessionKey()
        assertTrue(channel.isAuthenticated())
        channel.close()
        assertFalse(channel.isAuthenticated())
        channel.getSessionKey()
        assertTrue(channel.isAuthenticated())
    }

    @Test
    fun aReaderSessionIsOpenedThenClosedByASuccessfulEndOfTransmission() {
        val reader = Device("00:11:22:33:44:55", "Front door")

        assertNotNull(manager.openReader(reader))
        // A single zero byte counts as a successful end of transmission, which closes the opening
        // rather than failing it.
        manager.onEotReceived(byteArrayOf(0))

        assertEquals(listOf(OpeningOutcome.Kind.OPENED, OpeningOutcome.Kind.CLOSED), outcomes.map { it.kind })
        // outcomes[1] is the CLOSED outcome, and it must name the reader that was opened.
        assertEquals(reader.address(), outcomes[1].reader!!.address())
        assertEquals(OpeningStatus.SUCCESS, outcomes[1].result!!.openingStatus)
    }

    @Test
    fun anUnsuccessfulEndOfTransmissionOrATimeoutFailsTheOpening() {
        val reader = Device("00:11:22:33:44:55", "Front door")
        manager.openReader(reader)

        manager.onEotReceived(byteArrayOf(1))
        // The timeout comes after the failure is already reported, and the manager still reports
        // it, so the list ends with three outcomes.
        manager.onTimeout(BleMessage("reader message"), 5_000)

        assertEquals(
            listOf(OpeningOutcome.Kind.OPENED, OpeningOutcome.Kind.FAILED, OpeningOutcome.Kind.FAILED),
            outcomes.map { it.kind }
        )
        // In this trace a byte of 1 gives READER_FAILURE and the timeout gives TIMED_OUT.
        assertEquals(OpeningStatus.READER_FAILURE, outcomes[1].status)
        assertEquals(OpeningStatus.TIMED_OUT, outcomes[2].status)
    }

    @Test
    fun aSecondReaderIsRefusedUntilTheFirstDisconnects() {
        val first = Device("00:11:22:33:44:55", "Front door")
        val second = Device("66:77:88:99:AA:BB", "Back door")
        manager.openReader(first)

        // While the first reader's session is open, openReader returns null for any other reader.
        assertNull(manager.openReader(second))

        // Only the disconnect of the reader that holds the session frees it for the next one.
        manager.onSessionDisconnected(first, SessionState.CLOSED)
        assertNotNull(manager.openReader(second))
    }
}
