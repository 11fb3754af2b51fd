package app.loader

import android.os.SystemClock
import com.assaabloy.mobilekeys.api.ble.BleSessionReport

/**
 * Reports reader sessions to the statistics sink: a session becomes active (or opened) and, when it
 * ends, its report is sent as one event.
 */
class ReaderSessionReporter(private val sink: CacheOperations) {
    private var active = false
    private var opened = false

    /** A reader session (HCE transaction) began. */
    fun activate() {
        active = true
    }

    /** A reader connection was opened. */
    fun notifyOpened() {
        opened = true
    }

    /** Forgets the session that ended. */
    fun reset() {
        active = false
        opened = false
    }

    /** Sends the session's report, with how long it ran since the start (elapsed-realtime ms). */
    fun send(report: BleSessionReport, startTimestamp: Long) {
        // A missing opening status is sent as "". The duration is only right if startTimestamp
        // also came from elapsedRealtime: started at 10000 and sent at 12500 gives 2500 ms.
        sink.applySettings(
            CacheSettings(
                ApiErrorBase.ErrorCategory.READER_SESSION,
                "status" to (report.openingStatus?.name ?: ""),
                "duration" to SystemClock.elapsedRealtime() - startTimestamp,
                "steps" to report.events.size,
                "opened" to opened,
                "active" to active
            )
        )
        // Cleared after every report, so the next session starts neither active nor opened.
        reset()
    }
}

/** The session reporter under the name the scan parts use. */
typealias CallbackHandler = ReaderSessionReporter
