/*
 * Checks that a closed-connection outcome dispatched through the shared NetworkListener reaches
 * the listener set on OrigoMobileKeysApi. The reader's address and the result's status and opening
 * type must arrive mapped into the Origo enums, and clearing the listener must stop any further
 * delivery. Both API singletons are initialised before the listener is set and reset again in
 * tearDown, so each run starts from the same state.
 */
package com.selbevia.origo.api

import android.content.Context
import app.loader.DeviceIdentity
import app.loader.NetworkListener
import app.loader.OpeningOutcome
import app.loader.ReaderImpl
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.selbevia.origo.api.hce.OrigoNfcConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A closed reader connection (job 19) as the Origo layer hands it on: the reader, and the result's
 * status and opening type in Origo terms; none once the listener is removed.
 */
@RunWith(RobolectricTestRunner::class)
class OrigoReaderEventsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val api = OrigoMobileKeysApi.getInstance()

    @After
    fun tearDown() {
        // Clears the listener and re-initialises the underlying MobileKeysApi with nulls, so no
        // listener or configuration held by these process-wide singletons carries into the next
        // test.
        api.setReaderConnectionListener(null)
        MobileKeysApi.getInstance().initialize(null, null)
    }

    @Test
    fun aClosedConnectionReachesTheListenerInOrigoTermsUntilItIsRemoved() {
        // Resets the underlying singleton in the same way tearDown does, before the Origo layer is
        // initialised with an NFC configuration and a scan configuration holding one seamless
        // trigger.
        MobileKeysApi.getInstance().initialize(null, null)
        api.initialize(
            context,
            OrigoApiConfiguration.Builder().setApplicationId("app-id")
                .setNfcParameters(OrigoNfcConfiguration.Builder().build()).build(),
            OrigoScanConfiguration.Builder(arrayOf(OrigoSeamlessOpeningTrigger()), 2).build(),
            "app-id"
        )
        // Each close becomes one string, so the final equality checks both the mapped values and
        // that exactly one delivery happened.
        val closed = mutableListOf<String>()
        api.setReaderConnectionListener(object : OrigoReaderConnectionListener {
            override fun onReaderConnectionOpened(reader: OrigoReader, type: OrigoOpeningType) {}
            override fun onReaderConnectionFailed(reader: OrigoReader, type: OrigoOpeningType, status: OrigoOpeningStatus) {}
            override fun onReaderConnectionClosed(reader: OrigoReader, result: OrigoOpeningResult) {
                closed += "${reader.address} ${result.openingStatus} ${result.openingType}"
            }
        })
        val reader = ReaderImpl("00:11:22:33:44:55", "Front door", DeviceIdentity("Front door", 0x01))
        // On the SDK side the result is SUCCESS with MOTION. The assertion expects those same
        // names in the Origo enums, so the mapping keeps these two values one to one.
        val outcome = OpeningOutcome.outcomeForClosed(reader, OpeningResult(OpeningStatus.SUCCESS, byteArrayOf(0), OpeningType.MOTION))

        // The same outcome is dispatched twice, once before and once after the listener is
        // cleared. Only the first may add an entry to closed.
        NetworkListener.getInstance(context).dispatch(outcome)
        api.setReaderConnectionListener(null)
        NetworkListener.getInstance(context).dispatch(outcome)

        assertEquals(listOf("00:11:22:33:44:55 ${OrigoOpeningStatus.SUCCESS} ${OrigoOpeningType.MOTION}"), closed)
    }
}
