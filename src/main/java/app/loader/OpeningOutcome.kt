/*
 * Holds one reader connection event as a value, built only through the three factories, and later
 * replays it as the matching ReaderConnectionListener call; the kind alone picks the callback.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener

/** A reader connection event (opened, closed, failed) as sent on the [NetworkListener] bus. */
class OpeningOutcome private constructor(
    val kind: Kind,
    val reader: Reader?,
    val openingType: OpeningType?,
    val result: OpeningResult?,
    val status: OpeningStatus?
) {
    enum class Kind { OPENED, CLOSED, FAILED }

    /** Tells the listener of this event. */
    fun deliverTo(listener: ReaderConnectionListener) {
        // Each kind forwards only what its listener method takes, so the type and status stored
        // with a closed event are not passed on.
        when (kind) {
            Kind.OPENED -> listener.onReaderConnectionOpened(reader, openingType)
            Kind.CLOSED -> listener.onReaderConnectionClosed(reader, result)
            Kind.FAILED -> listener.onReaderConnectionFailed(reader, openingType, status)
        }
    }

    companion object {
        @JvmStatic
        fun outcomeForOpened(reader: Reader?, type: OpeningType?) =
            OpeningOutcome(Kind.OPENED, reader, type, null, null)

        /**
         * A closed event copies its opening type and status out of the non-null result. An opened
         * event leaves result and status null, and a failed event leaves the result null.
         */
        @JvmStatic
        fun outcomeForClosed(reader: Reader?, result: OpeningResult) =
            OpeningOutcome(Kind.CLOSED, reader, result.openingType, result, result.openingStatus)

        @JvmStatic
        fun outcomeForFailed(reader: Reader?, type: OpeningType?, status: OpeningStatus) =
            OpeningOutcome(Kind.FAILED, reader, type, null, status)
    }
}
