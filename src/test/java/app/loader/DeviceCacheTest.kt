/*
 * Tests FilteredReaderScanner as a cache of readers found by BLE scanning. Each fake advertisement
 * goes through addOrUpdate, the scanner's device callbacks and its dispatcher events are recorded
 * in lists, and evictExpired is called with explicit times to drop readers. The signal filter
 * passes each value through unchanged and the queue runs nothing, so results rest on the
 * advertisements and the times passed in.
 */
package app.loader

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scan's reader cache (job 19): readers found by the scan are added, updated, told apart by
 * their advertised flags and dropped once not seen for the scan timeout.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceCacheTest {

    private val events = mutableListOf<String>()
    private val added = mutableListOf<ProximityDevice>()
    private val updated = mutableListOf<ProximityDevice>()
    private val removed = mutableListOf<ProximityDevice>()

    /**
     * The scan timeout of 5,000 ms is the age after which evictExpired drops a reader, as the
     * eviction test shows.
     */
    private val options = object : ScanOptions {
        override fun scanMode(): ScanMode? = null
        override fun lockServiceCodeUuids(): Map<Int, UuidPair> = emptyMap()
        override fun scanFilterBuilder(): ScanFilter.Builder? = null
        override fun scanSettings(): ScanSettings? = null
        override fun scanCleanupInterval(): Long = 1_000L
        override fun scanTimeout(): Long = 5_000L
        override fun rssiSensitivity(): RssiSensitivity = RssiSensitivity.NORMAL
        override fun defaultAdvertisementVendorData(): ByteArray? = null
    }

    private val dispatcher = object : EventDispatcher {
        override fun onFirstDevice() { events.add("first") }
        override fun onHasDevices() { events.add("has") }
        override fun onNoDevices() { events.add("none") }
        override fun onBecameEmpty() { events.add("empty") }
    }

    private val listener = object : DeviceListener {
        override fun onDeviceAdded(device: ProximityDevice) { added.add(device) }
        override fun onDeviceUpdated(device: ProximityDevice) { updated.add(device) }
        override fun onDeviceRemoved(device: ProximityDevice) { removed.add(device) }
    }

    /**
     * The filter returns each value as given, so no smoothing changes a reader's signal.
     */
    private val cache = FilteredReaderScanner(options, ImmediateQueue(), listener, dispatcher,
        SignalFilterCreator { SignalFilter { value, _ -> value } })

    /** An advertisement whose manufacturer data is the reader's flags and name. */
    private fun advert(address: String, flags: Int, name: String, seconds: Long): ScanResultInfo {
        // Builds one advertising-data structure: a length byte counting the type byte and the
        // data, the 0xFF manufacturer-specific type, then the flags byte and the name bytes; for
        // "Door" that is 5 data bytes, so the length byte is 6.
        val data = byteArrayOf(flags.toByte()) + name.toByteArray()
        val record = byteArrayOf((data.size + 1).toByte(), 0xFF.toByte()) + data
        // The time is given in seconds and stored in milliseconds, so 1 becomes 1,000.
        return ScanResultInfo.create(address, -60, record, seconds * 1_000L)
    }

    @Test
    fun connectableReaderIsAddedThenUpdatedWithItsAdvertisedFlags() {
        val first = cache.addOrUpdate(advert("AA:BB:CC:DD:EE:01", 0x01 or DeviceIdentity.ENHANCED_TAP, "Door", 1))
        // The same address again updates the existing device object instead of adding another.
        val again = cache.addOrUpdate(advert("AA:BB:CC:DD:EE:01", 0x01 or DeviceIdentity.ENHANCED_TAP, "Door", 2))

        assertSame(first, again)
        // A first device raises "first" then "has", and the update raises "has" again.
        assertEquals(listOf("first", "has", "has"), events)
        assertEquals(listOf<ProximityDevice>(first), added)
        assertEquals(listOf<ProximityDevice>(first), updated)
        assertEquals("Door", first.getName())
        assertTrue(first.isEnhancedTapSupported())
        assertFalse(first.isNetworkSupported())
        assertEquals(2, first.scanHistory().size)
        // The address is found though written in lower case, so lookup ignores letter case.
        assertSame(first, cache.findByAddress("aa:bb:cc:dd:ee:01"))
    }

    @Test
    fun readerThatTakesNoConnectionsLeavesTheCacheWithoutDevices() {
        // Flags 0x00 lack the 0x01 bit the connectable readers here set, so after "first" the
        // cache reports "none" instead of "has".
        cache.addOrUpdate(advert("AA:BB:CC:DD:EE:02", 0x00, "Gate", 1))

        assertEquals(listOf("first", "none"), events)
        assertNull(cache.findByAddress("AA:BB:CC:DD:EE:03"))
    }

    @Test
    fun readersNotSeenForTheScanTimeoutAreDropped() {
        val old = cache.addOrUpdate(advert("AA:BB:CC:DD:EE:04", 0x01, "Old", 1))
        val recent = cache.addOrUpdate(advert("AA:BB:CC:DD:EE:05", 0x01, "New", 10))
        events.clear()

        // At 12,000 ms the reader seen at 1,000 ms is 11,000 ms old, past the 5,000 ms timeout,
        // while the one seen at 10,000 ms is 2,000 ms old and stays; dropping one of two raises no
        // dispatcher event.
        cache.evictExpired(12_000L)
        assertEquals(listOf<ProximityDevice>(old), removed)
        assertEquals(emptyList<String>(), events)
        assertEquals(listOf(recent), cache.sortedDevices)

        // At 20,000 ms the remaining reader is 10,000 ms old and is dropped, and the now empty
        // cache raises "none" then "empty".
        cache.evictExpired(20_000L)
        assertEquals(listOf<ProximityDevice>(old, recent), removed)
        assertEquals(listOf("none", "empty"), events)
        assertTrue(cache.sortedDevices.isEmpty())
    }

    /** Runs nothing: the cleanup timer's work is not needed here. */
    private class ImmediateQueue : ConnectionConfig {
        /**
         * Every method reports success and runs nothing, so callers treat each posting as
         * accepted.
         */
        override fun postDelayedChecked(runnable: Runnable, delayMillis: Long) = true
        override fun removeChecked(runnable: Runnable) = true
        override fun postAtFrontChecked(runnable: Runnable) = true
        override fun postChecked(runnable: Runnable) = true
        override fun postAtFrontInternal(runnable: Runnable) = true
        override fun cancelAll() = true
        override fun isFinished() = false
        override fun finishInternal(postLastCallback: Runnable) = true
        override fun postInternal(runnable: Runnable) = true
        override fun postDelayedInternal(runnable: Runnable, delayMillis: Long) = true
        override fun isMainThread() = true
    }
}
