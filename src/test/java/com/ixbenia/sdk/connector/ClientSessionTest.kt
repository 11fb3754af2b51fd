/*
 * Tests SwiftConnectLifecycleClient's sign-out and its email/password login against an
 * AccessServerStandIn, recording every callback from three callback objects in one tagged list.
 * The client is built and connected for each test instance. Credentials go through
 * createCredentials with credentialCallbacks, and host.settle follows each client action so the
 * asynchronous replies arrive before the test reads seen, isConnected or isEndpointSetupCompleted.
 * The prefixes tell the sources apart: "createError" and "createSuccess" come from the credential
 * callbacks, "onError" and "mfa" from the connect callbacks, and "error" and the lifecycle words
 * from the client callback.
 */
package com.ixbenia.sdk.connector

import accessserver.AccessServerStandIn
import com.ixbenia.sdk.IxbeNiaFullCallback
import com.ixbenia.sdk.SwiftConnectCallbacks
import com.ixbenia.sdk.SwiftConnectConnectionCallbacks
import com.selbevia.origo.api.OrigoProgressEvent
import example.ModuleHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The client's own jobs: sign-out (15) and email/password credentials (17) with their errors. */
@RunWith(RobolectricTestRunner::class)
class ClientSessionTest {
    private val server = AccessServerStandIn(port = 0, origoUUID = "origo-uuid")
    private val host = ModuleHost()
    private val seen = mutableListOf<String>()

    private val clientCallback = object : IxbeNiaFullCallback {
        override fun onIxbeNiaError(text: String, e: Exception?) { seen += "error:$text" }
        override fun onIxbeNiaConnecting() { seen += "connecting" }
        override fun onIxbeNiaDisconnected() { seen += "disconnected" }
        override fun onIxbeNiaAuthClosed() { seen += "authClosed" }
    }
    private val connectCallbacks = object : SwiftConnectCallbacks {
        override fun onConnectError(message: String) { seen += "connectError:$message" }
        override fun onConnectSuccess() { seen += "connectSuccess" }
        override fun onError(message: String) { seen += "onError:$message" }
        override fun onMFACodeRequired(token: String?) { seen += "mfa:$token" }
    }
    private val credentialCallbacks = object : SwiftConnectConnectionCallbacks {
        override fun onError(message: String) { seen += "createError:$message" }
        override fun onSuccess() { seen += "createSuccess" }
        // Progress events are not recorded, so they cannot disturb the checks on seen.
        override fun onTransactionProgress(event: OrigoProgressEvent?) {}
    }
    private val client = SwiftConnectLifecycleClient(
        host.activity, host.reactContext, clientCallback, server.baseUrl, "app-id", "origo-uuid", "Demo"
    ).apply { connect(connectCallbacks) }

    @After
    fun tearDown() {
        host.close()
        server.close()
    }

    private fun login(email: String, password: String) {
        // Login is sent as a map payload with login_type "email_password", and settle waits until
        // its replies have been delivered.
        client.createCredentials(mapOf("email" to email, "password" to password, "login_type" to "email_password"), credentialCallbacks)
        host.settle()
    }

    @Test
    fun signOutUnbindsAndEndsTheSession() {
        client.createCredentials(server.tokenFor("user@example.com"), credentialCallbacks)
        host.settle()
        // The client counts as connected only once the token credentials have settled.
        assertTrue(client.isConnected)
        client.disconnect()
        host.settle()
        assertFalse(client.isConnected)
        // Sign-out must end with the client callback's onIxbeNiaDisconnected as the last entry
        // recorded.
        assertEquals("disconnected", seen.last())
    }

    @Test
    fun emailPasswordLoginIssuesThePass() {
        login("user@example.com", "password")
        // seen.toString() is the failure message, so a failing run shows every callback that did
        // fire.
        assertTrue(seen.toString(), "createSuccess" in seen)
        assertTrue(client.isEndpointSetupCompleted)
    }

    @Test
    fun secondFactorChallengeReachesTheCallback() {
        login("mfa@example.com", "password")
        // single fails if the challenge arrives zero times or more than once.
        val mfa = seen.single { it.startsWith("mfa:") }
        // The token after the prefix must be neither empty nor the text "null", which is what a
        // null token becomes when it is put into the string.
        assertNotNull(mfa.removePrefix("mfa:").takeIf { it != "null" && it.isNotEmpty() })
        assertFalse("createSuccess" in seen)
    }

    @Test
    fun failedLoginIsReported() {
        login("user@example.com", "wrong")
        // A wrong password reaches the connect callbacks' onError, with the not-authorized text
        // after a newline and "error=". The filter keeps other callbacks out of the comparison.
        assertEquals(
            listOf("onError:There was an exception when trying to login \nerror=Not authorized. Please restart the app and try again."),
            seen.filter { it.startsWith("onError:") }
        )
        assertFalse("createSuccess" in seen)
    }
}
