/*
 * Tests OpeningPolicy.handleOpening, which chooses from a trigger's connection mode, the reader's
 * network support and an optional network condition whether a reader is opened over BLE, over the
 * network, or not at all. A network opening is recorded through doOpen with its fall-back-to-BLE
 * flag and a refusal through doNotOpen; in these tests a true result comes only when neither
 * action was called, which is the BLE case.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger.ConnectionMode
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.internal.DoNotOpenNetworkAction
import com.assaabloy.mobilekeys.api.ble.internal.DoOpenNetworkAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How a scanned reader is opened (job 19): over BLE, over the network, or not at all. */
@RunWith(RobolectricTestRunner::class)
class OpeningPolicyTest {

    private class TestReader(private val networkSupported: Boolean) : Reader {
        override fun getName() = "reader"
        override fun address() = "00:11:22:33:44:55"
        override fun scanHistory(): Collection<Long> = emptyList()
        override fun getOptionalScanResponseData(): ByteArray? = null
        override fun isNetworkSupported() = networkSupported
        override fun networkAddress() = "127.0.0.1:9000"
        override fun isEnhancedTapSupported() = false
        override fun isNfcTapPreferred() = false
    }

    /**
     * With useNetwork null the trigger has no network condition; otherwise the condition always
     * answers with the given value, and fallback is what the trigger reports for falling back to
     * BLE.
     */
    private fun trigger(mode: ConnectionMode, useNetwork: Boolean? = null, fallback: Boolean = true) =
        object : OpeningTrigger {
            override fun getConnectionMode() = mode
            override fun getNetworkCondition(): OpeningTrigger.NetworkCondition? =
                useNetwork?.let { answer -> OpeningTrigger.NetworkCondition { answer } }
            override fun failedNetworkShouldFallbackToBle() = fallback
        }

    private val networkOpenings = mutableListOf<Boolean>()
    private var refusals = 0
    /**
     * Each network opening appends the fall-back-to-BLE flag it was given.
     */
    private val doOpen = DoOpenNetworkAction { _, _, fallbackToBle -> networkOpenings += fallbackToBle }
    private val doNotOpen = DoNotOpenNetworkAction { refusals++ }

    private fun open(trigger: OpeningTrigger, reader: Reader) =
        OpeningPolicy.handleOpening(null, trigger, OpeningType.PROXIMITY, reader, doOpen, doNotOpen)

    @Test
    fun bleOnlyOpensOverBleEvenForANetworkReader() {
        assertTrue(open(trigger(ConnectionMode.BLE_ONLY), TestReader(networkSupported = true)))
        assertEquals(emptyList<Boolean>(), networkOpenings)
        assertEquals(0, refusals)
    }

    @Test
    fun aReaderWithoutNetworkIsOpenedOverBleUnlessOnlyTheNetworkIsAllowed() {
        assertTrue(open(trigger(ConnectionMode.BLE_AND_NETWORK), TestReader(networkSupported = false)))
        // NETWORK_ONLY with a reader lacking network support refuses instead of opening over BLE,
        // giving the single refusal.
        assertFalse(open(trigger(ConnectionMode.NETWORK_ONLY), TestReader(networkSupported = false)))
        assertEquals(emptyList<Boolean>(), networkOpenings)
        assertEquals(1, refusals)
    }

    @Test
    fun aNetworkReaderIsOpenedOverTheNetworkFallingBackToBleOnlyWhenBleIsAllowed() {
        assertFalse(open(trigger(ConnectionMode.BLE_AND_NETWORK), TestReader(networkSupported = true)))
        assertFalse(open(trigger(ConnectionMode.NETWORK_ONLY), TestReader(networkSupported = true)))
        assertFalse(open(trigger(ConnectionMode.BLE_AND_NETWORK, fallback = false), TestReader(networkSupported = true)))
        // The flag is true only for BLE_AND_NETWORK with the trigger's fallback set; NETWORK_ONLY
        // gives false despite the trigger's fallback of true, and so does a trigger with fallback
        // false.
        assertEquals(listOf(true, false, false), networkOpenings)
    }

    @Test
    fun theReadersNetworkConditionDecidesBetweenNetworkAndBle() {
        // A condition answering false opens over BLE when BLE is allowed and refuses under
        // NETWORK_ONLY, while answering true opens over the network just as with no condition.
        assertTrue(open(trigger(ConnectionMode.BLE_AND_NETWORK, useNetwork = false), TestReader(networkSupported = true)))
        assertFalse(open(trigger(ConnectionMode.NETWORK_ONLY, useNetwork = false), TestReader(networkSupported = true)))
        assertFalse(open(trigger(ConnectionMode.BLE_AND_NETWORK, useNetwork = true), TestReader(networkSupported = true)))
        // The one network opening, from BLE_AND_NETWORK, keeps fallback true.
        assertEquals(listOf(true), networkOpenings)
        assertEquals(1, refusals)
    }
}
