/*
 * Tests opening the connections for a reader's commands: a TCP socket to a network reader given by
 * URI, and a reader session on a secure element whose applet selection fails. The first test
 * listens on a local server socket on a free port; the second uses a stub element that throws on
 * every select and send.
 */
package app.loader

import android.net.Uri
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opening the connections a reader's commands travel through: a network reader's socket and the secure element. */
@RunWith(RobolectricTestRunner::class)
class ConnectionOpeningTest {

    @Test
    fun aNetworkReaderIsReachedAtTheHostAndPortOfAUriWithAPath() {
        // Port 0 lets the system pick a free port and a backlog of one fits the single connection;
        // accept returns only once open has connected to the URI's host and port, even though the
        // URI carries a path.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { reader ->
            SocketSeosResource(NetworkParameters(2_000, 2_000), Uri.parse("tcp://127.0.0.1:${reader.localPort}/reader")).open()
            reader.accept().close()
        }
    }

    /** A secure element whose applet cannot be selected. */
    private class UnselectableElement : SecureElementConnection {
        /**
         * Tracks open and close so the test can check that the element ends up closed after the
         * failed session.
         */
        private var open = false
        override fun open() { open = true }
        override fun close() { open = false }
        override fun isConnectionOpen() = open
        override fun getName() = "element"
        override fun requiresSelectAid() = true
        override fun select(aid: ByteArray): ApduResult = throw IOException("no applet")
        override fun select(aid: ByteArray, first: Boolean): ApduResult = throw IOException("no applet")
        override fun send(apdu: ApduCommand): ApduResult = throw IOException("no applet")
        override fun removeVault() = false
        override fun uninstall(parameters: AsynchronousUninstallParameters) = SecureElementConnection.UninstallResult.FAILED
        override fun registerListener(listener: SecureElementListener) {}
        override fun unregisterListener(listener: SecureElementListener) {}
    }

    @Test
    fun aReaderSessionThatCannotSelectItsAppletLeavesTheElementFreeForTheNextOpen() {
        val element = UnselectableElement()
        val access = SeosAccessConnection(element, object : ReaderTask { override fun execute() {} })

        // The IOException from select surfaces as SecureElementConnectionException, and the
        // element must be closed again afterwards.
        assertThrows(SecureElementConnectionException::class.java) { access.openReaderSession(byteArrayOf(1), false) }
        assertFalse(element.isConnectionOpen)
        // The second open fails the same way, so the first failure left the element closed and
        // ready for the next open.
        assertThrows(SecureElementConnectionException::class.java) { access.openReaderSession(byteArrayOf(1), false) }
    }
}
