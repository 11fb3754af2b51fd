package app.loader

import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter

/** Keeps the statistics settings: the stored preferences and the filter of the events to send. */
class StatisticsSender(val preferences: SharedPreferences) {
    /**
     * Must be set before its first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventFilter: ValidEventFilter
}
