/*
 * Handles an HTTP result by replacing the statistics sender's event filter when the response
 * carries one. The filter JSON is parsed with Gson, stored on the sender, and its event set is
 * then written to the sender's shared preferences.
 */
package app.loader

import android.content.SharedPreferences

import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import com.google.gson.Gson

class StoreEventsAction(val statisticsSender: StatisticsSender) : (HttpResult) -> Unit{

    override fun invoke(result: HttpResult) {
        // Results without a filter leave both the current filter and the stored preferences
        // unchanged.
        if (result.hasEventFilter()) {
            statisticsSender.eventFilter = Gson().fromJson<ValidEventFilter>(result.eventFilterJson, ValidEventFilter::class.java)
            val editor: SharedPreferences.Editor = statisticsSender.preferences.edit()
            // Reads the events back from the filter assigned just above, so the assignment must
            // come first; apply() queues the write asynchronously.
            editor.putStringSet(StringDecoder.decodeChars("", (BitMaskProvider.bitA() xor 0x63ad8a00).toChar(), (CharMixerTwo.mixA() xor 0x17f6d9f1).toChar(), (0x31927904 xor XorKeyA.xorA()).toChar()), statisticsSender.eventFilter.events).apply()
        }
    }

}
