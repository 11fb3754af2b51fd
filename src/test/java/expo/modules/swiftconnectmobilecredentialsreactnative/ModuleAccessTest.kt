/*
 * Tests the module's sign-in and pass calls against the local access server with a fixed
 * origoUUID, building a fresh server and host as fields for each test. The email/password and JWT
 * sign-ins store their input and emit success without init. The ID-token sign-in and addPass reach
 * the server and report through credential, connect and onIxbeNiaError events. Calls that do
 * network work are followed by settle before their events are read.
 */
package expo.modules.swiftconnectmobilecredentialsreactnative

import accessserver.AccessServerStandIn
import example.ModuleHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 2, 3, 4, 6 and 15 through the module, and the token errors the client checks. */
@RunWith(RobolectricTestRunner::class)
class ModuleAccessTest {
    /**
     * The origoUUID matches the one passed to init, so pass requests are not refused with 404 as
     * unknown.
     */
    private val server = AccessServerStandIn(port = 0, origoUUID = "origo-uuid")
    private val host = ModuleHost()

    @After
    fun tearDown() {
        host.close()
        server.close()
    }

    private fun init() {
        host.call("init", server.baseUrl, "app-id", "origo-uuid", "Demo")
        host.settle()
    }

    @Test
    fun signInWithEmailPasswordStoresTheMapAndSucceeds() {
        host.call("signInWithEmailPassword", "user@example.com", "password")
        assertEquals(listOf("true"), host.valuesOf("signInWithSuccess"))
        // The stored map adds login_type email_password to the two values passed in.
        assertEquals(
            mapOf("email" to "user@example.com", "password" to "password", "login_type" to "email_password"),
            host.module.emailPass
        )
    }

    @Test
    fun signInWithJwtStoresTheTokenAndSucceeds() {
        host.call("signInWithJWT", "a.b.c")
        assertEquals(listOf("true"), host.valuesOf("signInWithSuccess"))
        assertEquals("a.b.c", host.module.jwt)
    }

    @Test
    fun signInWithIdTokenWithoutCredentialsCreatesThemWithTheToken() {
        init()
        // The server accepts an ID token that it signed for a known user and answers it with a
        // login.
        host.call("signInWithIDToken", server.tokenFor("user@example.com"))
        host.settle()
        assertEquals(listOf("true"), host.valuesOf("createCredentialsOnSuccess"))
        assertTrue(host.valuesOf("connectOnError").isEmpty())
        host.call("isEndPointInitialized")
        assertEquals("true", host.valuesOf("isEndPointInitialized").last())
    }

    @Test
    fun signInWithIdTokenTheServerRefusesCreatesNoCredentialsAndReportsThemWhenTheyExist() {
        init()
        // The server did not sign this token and answers 401. No credentials are created and no
        // CREDS_EXIST is emitted.
        host.call("signInWithIDToken", "id-token")
        host.settle()
        assertTrue(host.valuesOf("connectOnError").single().startsWith("There was an exception when trying to login"))
        assertNull(host.module.swiftConnectSDK.credentials)
        assertTrue(host.valuesOf("CREDS_EXIST").isEmpty())

        host.call("signInWithJWT", server.tokenFor("user@example.com"))
        host.call("addPass")
        host.settle()
        // Once credentials exist, the same refused token emits CREDS_EXIST. It is read without
        // settling, so the event is emitted within the call.
        host.call("signInWithIDToken", "id-token")
        assertEquals(listOf("true"), host.valuesOf("CREDS_EXIST"))
        // addPass ended the ID token's session in the service before it asked for the pass
        assertTrue(host.valuesOf("onIxbeNiaError").isEmpty())
    }

    @Test
    fun addPassSetsTheEndpointUpWithTheServersInvitation() {
        init()
        host.call("signInWithJWT", server.tokenFor("user@example.com"))
        host.call("addPass")
        host.settle()
        assertEquals(listOf("true"), host.valuesOf("createCredentialsOnSuccess"))
        host.call("isEndPointInitialized")
        assertEquals("true", host.valuesOf("isEndPointInitialized").last())
    }

    @Test
    fun addPassAgainReconnectsTheClientAndIssuesThePassAgain() {
        init()
        host.call("signInWithJWT", server.tokenFor("user@example.com"))
        host.call("addPass")
        host.settle()
        // Connected now: the module disconnects, connects again and asks for the pass after a delay.
        host.call("addPass")
        host.settle()
        // Both addPass calls succeed, and the client ends connected.
        assertEquals(listOf("true", "true"), host.valuesOf("createCredentialsOnSuccess"))
        assertTrue(host.module.swiftConnectSDK.isConnected)
    }

    @Test
    fun signOutUnbindsTheClient() {
        init()
        host.call("signInWithJWT", server.tokenFor("user@example.com"))
        host.call("addPass")
        host.settle()
        assertTrue(host.module.swiftConnectSDK.isConnected)
        host.call("signOut")
        host.settle()
        // Signing out leaves the client disconnected without an error event.
        assertFalse(host.module.swiftConnectSDK.isConnected)
        assertTrue(host.valuesOf("onIxbeNiaError").isEmpty())
    }

    @Test
    fun addPassWithATokenTheServerRejectsReportsTheError() {
        init()
        val token = server.tokenFor("user@example.com")
        // The last two signature characters are always changed, to BB if they were AA and to AA
        // otherwise. The server's string comparison of the signature therefore fails and it
        // answers 401.
        host.call("signInWithJWT", token.dropLast(2) + if (token.endsWith("AA")) "BB" else "AA")
        host.call("addPass")
        host.settle()
        assertEquals(listOf("Not authorized. Please restart the app and try again."), host.valuesOf("createCredentialsOnError"))
    }

    @Test
    fun addPassWithAnIssuerOtherThanCoreIsRejected() {
        init()
        // {"alg":"none"}.{"iss":"ctrl"}.
        host.call("signInWithJWT", "eyJhbGciOiJub25lIn0.eyJpc3MiOiJjdHJsIn0.")
        host.call("addPass")
        host.settle()
        // The wrong issuer is reported on onIxbeNiaError, and no credential is created.
        assertEquals(listOf("Invalid JWT token"), host.valuesOf("onIxbeNiaError"))
        assertTrue(host.valuesOf("createCredentialsOnSuccess").isEmpty())
    }

    @Test
    fun addPassWithAnEmptyTokenIsRejected() {
        init()
        // An empty token is reported on the same event with the same message as a wrong issuer.
        host.call("signInWithJWT", "")
        host.call("addPass")
        host.settle()
        assertEquals(listOf("Invalid JWT token"), host.valuesOf("onIxbeNiaError"))
    }
}
