package app.loader

import android.content.SharedPreferences

/** The count last registered under a source name, kept in the given preferences. */
class PrefsHolder(private val sourceName: String, private val preferences: SharedPreferences?) {
    /** Whether the statistics are kept at all (they need the preferences). */
    val isEnabled: Boolean
        get() = preferences != null

    /** Stores the count; true when it differs from the one stored before. */
    fun isEnabled(count: Int): Boolean {
        // Without preferences nothing is stored and no change is ever reported.
        val prefs = preferences ?: return false
        // -1 marks "nothing stored yet", so a first count of -1 is neither stored nor reported as
        // a change.
        if (prefs.getInt(sourceName, -1) == count) {
            return false
        }
        // apply() writes in the background; the new value can be read back at once.
        prefs.edit().putInt(sourceName, count).apply()
        return true
    }
}
