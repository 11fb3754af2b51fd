/*
 * Tests the Origo wrappers over the process-wide mobile-keys API under Robolectric. Before each
 * test the underlying MobileKeysApi is reset with null keys, so the shared OrigoMobileKeysApi
 * starts uninitialised. The initialize helper then sets it up with an application id, NFC
 * parameters and a scan configuration. The tests check four things: that mobileKeys and the reader
 * controller exist only after initialisation and stay the same object until the next one; that
 * endpoint setup completes and lists credential serials; that an unreadable stored endpoint
 * surfaces as VAULT_CORRUPT; and that OrigoEndpointInfo compares equal by the endpoint it wraps.
 */
package com.selbevia.origo.api

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.selbevia.origo.api.hce.OrigoNfcConfiguration
import com.selbevia.origo.util.MobileKeyCredentialSerials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Rules of the Origo API wrappers: what they hand out before and after initialisation, and how
 * the mobile-keys results reach the Origo callers.
 */
@RunWith(RobolectricTestRunner::class)
class OrigoMobileKeysApiTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val api = OrigoMobileKeysApi.getInstance()

    @Before
    fun startUninitialised() {
        // The API is process-wide; each test starts from an uninitialised one.
        MobileKeysApi.getInstance().initialize(null, null)
    }

    private fun initialize() {
        api.initialize(
            context,
            OrigoApiConfiguration.Builder().setApplicationId("app-id")
                .setNfcParameters(OrigoNfcConfiguration.Builder().build()).build(),
            OrigoScanConfiguration.Builder(arrayOf(OrigoSeamlessOpeningTrigger()), 2).build(),
            "app-id"
        )
    }

    @Test
    fun keysAndControllerOnlyOnceInitialisedAndKeptPerKeysObject() {
        assertNull(api.mobileKeys)
        assertNull(api.origoReaderConnectionController)

        initialize()
        val keys = api.mobileKeys
        assertNotNull(keys)
        assertNotNull(api.origoReaderConnectionController)
        // Repeated reads return the same wrapper for as long as the keys behind it stay the same.
        assertSame(keys, api.mobileKeys)

        // A new initialisation brings new keys, so a new wrapper.
        initialize()
        assertNotSame(keys, api.mobileKeys)
    }

    @Test
    fun setUpKeysListWithTheirCredentialSerials() {
        initialize()
        // These are set from inside the callback; the looper is idled before the asserts read
        // them.
        var failure: OrigoMobileKeysException? = null
        var done = false
        // Site 257, first card 12345, two keys.
        api.mobileKeys!!.endpointSetup(object : OrigoMobileKeysCallback {
            override fun handleMobileKeysTransactionCompleted() {
                done = true
            }

            override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException?) {
                failure = exception
            }
        }, "aeaq-caaa-ga4q-fuog")
        // Runs the main looper's queued work so the setup callback has fired before the checks.
        ShadowLooper.idleMainLooper()

        assertNull(failure)
        assertEquals(true, done)
        // The serials come from the keys created by this setup, in order.
        assertEquals(listOf("257-12345", "257-12346"), MobileKeyCredentialSerials.listCredentialSerialNumbers())
    }

    @Test
    fun storedEndpointThatCannotBeReadFailsWithVaultCorrupt() {
        initialize()
        // commit writes the value synchronously, so it is stored before the next read of the
        // endpoint.
        context.getSharedPreferences("com.assaabloy.mobilekeys.endpoint", Context.MODE_PRIVATE).edit()
            .putString("invitation", "0102").commit()

        val error = assertThrows(OrigoMobileKeysException::class.java) {
            // The property read itself throws; it does not return false.
            api.mobileKeys!!.isEndpointSetupComplete
        }
        assertEquals(OrigoMobileKeysApiErrorCode.VAULT_CORRUPT, error.errorCode)
    }

    @Test
    fun anEndpointWrapperEqualsItselfAndAnotherWrapperOfTheSameEndpoint() {
        val endpoint = com.assaabloy.mobilekeys.api.EndpointInfo(true)
        val wrapper = OrigoEndpointInfo(endpoint)

        assertEquals(wrapper, wrapper)
        // Two separate wrappers around one endpoint object must compare equal.
        assertEquals(wrapper, OrigoEndpointInfo(endpoint))
        // Set equality also needs the two wrappers' hashCode values to agree.
        assertEquals(setOf(wrapper), setOf(OrigoEndpointInfo(endpoint)))
    }
}
