/*
 * Binds to an IxbeNiaService that Robolectric builds from an intent carrying the server's base URL
 * and an origo UUID, and talks to it through Messengers. Each send broadcasts a message with the
 * client messenger as its reply target, then idles the main looper. Each reply is recorded as the
 * simple name of the nested IxbeNiaMessage class picked by msg.what, then a colon, then msg.obj.
 * Work that goes out to the network needs settle, which keeps idling the looper for a set time so
 * replies posted from other threads get delivered.
 */
package com.ixbenia.sdk.service

import accessserver.AccessServerStandIn
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.ixbenia.sdk.core.broadcast
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * How the service routes its clients' messages (jobs 6, 15 and 17): one session per token, started on
 * connect and ended on disconnect, and no session for a connect without a usable token.
 */
@RunWith(RobolectricTestRunner::class)
class IxbeNiaServiceRoutingTest {
    private val server = AccessServerStandIn(port = 0)
    private val intent = Intent().putExtra("baseUrl", server.baseUrl).putExtra("origoUUID", "origo-uuid")
    private val controller = Robolectric.buildService(IxbeNiaService::class.java, intent).create()
    private val service = Messenger(controller.get().onBind(intent))
    private val replies = CopyOnWriteArrayList<String>()
    private val client = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // msg.what is used as an index into IxbeNiaMessage's nested classes to name the reply
            // type.
            replies += "${IxbeNiaMessage::class.java.classes[msg.what].simpleName}:${msg.obj}"
        }
    })

    @After
    fun tearDown() {
        controller.destroy()
        server.close()
    }

    private fun send(message: IxbeNiaMessage) {
        service.broadcast(message, client)
        // Idling runs everything already queued on the main looper, so replies the service posts
        // at once are in replies when send returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the sessions' requests finish for [millis], delivering what they send. */
    private fun settle(millis: Long = 1_500) {
        // settle always runs for the full time rather than stopping at the first reply. The 10 ms
        // sleeps give the sessions' threads time to post their work between idles.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun connectsWithoutAUsableTokenAreRefusedWithoutASession() {
        send(IxbeNiaMessage.ServiceConnect(null))
        // A token that is not a JWT gets a different text from a missing one.
        send(IxbeNiaMessage.ServiceConnect("not-a-jwt"))
        // A payload connect with a null payload is answered the same way as a null token.
        send(IxbeNiaMessage.ServiceConnectWithPayload(null))

        assertEquals(
            listOf(
                "AuthUserTokenError:UserToken can't be empty",
                "AuthUserTokenError:UserToken is not valid",
                "AuthUserTokenError:UserToken can't be empty"
            ),
            replies
        )
    }

    @Test
    fun aTokenHasOneSessionUntilItsDisconnect() {
        val token = server.tokenFor("user@example.com")

        send(IxbeNiaMessage.ServiceConnect(token))
        // The second connect with the same token gets no reply of its own, so two connects give
        // one IssuedPass.
        send(IxbeNiaMessage.ServiceConnect(token))
        settle()
        send(IxbeNiaMessage.ServiceDisconnect(token))
        // The repeated disconnect of the same token gets no reply. The connect after it starts a
        // new session and gets a second IssuedPass.
        send(IxbeNiaMessage.ServiceDisconnect(token))
        send(IxbeNiaMessage.ServiceConnect(token))
        settle()

        // Only the class names are compared, because the text after the colon varies from run to
        // run.
        assertEquals(
            listOf("IssuedPass", "ServiceDisconnected", "IssuedPass"),
            replies.map { it.substringBefore(':') }
        )
    }
}
