package app.loader

import android.content.Intent

/** Where the scan service writes what happens to it, with the intent it was handling. */
interface ScanEventLog {
    /**
     * The intent is left null for events not tied to one.
     */
    fun logEvent(message: String, intent: Intent? = null)
}
