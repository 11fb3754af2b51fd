/*
 * Drives a SwiftConnectLifecycleClient, hosted in a ModuleHost, against an AccessServerStandIn and
 * records each callback as a tagged string in seen. createCredentials is called with a token only,
 * and no callbacks of its own. The client is connected with connectCallbacks when it is built, so
 * those are the callbacks the replies are expected to reach. After each call, host.settle lets the
 * replies arrive before the test reads seen and isEndpointSetupCompleted.
 */
package com.ixbenia.sdk.connector

import accessserver.AccessServerStandIn
import com.ixbenia.sdk.SwiftConnectCallbacks
import com.ixbenia.sdk.SwiftConnectClientCallback
import example.ModuleHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Where the service's replies end up when the SDK client's createCredentials (jobs 6 and 17) is
 * called without connection callbacks: the client hands them to its HID part, whose own inbox
 * reports them through the callbacks given to connect.
 */
@RunWith(RobolectricTestRunner::class)
class ClientReplyRoutingTest {
    private val server = AccessServerStandIn(port = 0, origoUUID = "origo-uuid")
    private val host = ModuleHost()
    /**
     * The prefix on each entry shows which callback fired, and the list keeps them in order.
     */
    private val seen = mutableListOf<String>()

    private val connectCallbacks = object : SwiftConnectCallbacks {
        override fun onConnectError(message: String) { seen += "connectError:$message" }
        override fun onConnectSuccess() { seen += "connectSuccess" }
        override fun onError(message: String) { seen += "onError:$message" }
        override fun onMFACodeRequired(token: String?) { seen += "mfa:$token" }
    }
    // The client holds its callback weakly
    private val clientCallback = object : SwiftConnectClientCallback {
        override fun onIxbeNiaError(text: String, e: Exception?) { seen += "error:$text" }
    }
    /**
     * connect runs as the property is built, so connectCallbacks is in place before any test calls
     * createCredentials.
     */
    private val client = SwiftConnectLifecycleClient(
        host.activity, host.reactContext, clientCallback, server.baseUrl, "app-id", "origo-uuid", "Demo"
    ).apply { connect(connectCallbacks) }

    @After
    fun tearDown() {
        host.close()
        server.close()
    }

    @Test
    fun anIssuedPassSetsTheEndpointUpAndReportsConnectSuccess() {
        // Without a callbacks argument, the successful outcome must show up as connectSuccess on
        // the callbacks given to connect.
        client.createCredentials(server.tokenFor("user@example.com"))
        host.settle()

        assertEquals(listOf("connectSuccess"), seen)
        assertTrue(client.isEndpointSetupCompleted)
    }

    @Test
    fun aRefusedPassIsReportedThroughOnError() {
        val token = server.tokenFor("user@example.com")
        // The last two characters are replaced by "AA", or by "BB" if the token already ends in
        // "AA", so the token is always altered: a token ending "xY" ends "AA", and one ending "AA"
        // ends "BB".
        client.createCredentials(token.dropLast(2) + if (token.endsWith("AA")) "BB" else "AA")
        host.settle()

        // The refusal reaches only onError, with the server's not-authorized text, and endpoint
        // setup stays incomplete.
        assertEquals(listOf("onError:Not authorized. Please restart the app and try again."), seen)
        assertFalse(client.isEndpointSetupCompleted)
    }
}
