/*
 * Implements CacheOperations so that only applying settings has an effect, flushing the event's
 * key reference; the other operations change no state.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EventLogger : CacheOperations {
    private val logger: Logger = LoggerFactory.getLogger(EventLogger::class.java)

    override fun applySettings(event: ApiErrorBase) {
        event.keyRef.flush()
    }

    override fun setCount(key: String, count: Int) {
        Integer.valueOf(count)
    }

    override fun register(keyRef: KeyRef) {

    }

    override fun reset() {
    }

    override fun removeKey(key: String) {
    }
}
