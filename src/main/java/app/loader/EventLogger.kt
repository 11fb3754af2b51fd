package app.loader

import app.loader.ApiErrorBase.ErrorCategory
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EventLogger : CacheOperations {
    private val logger: Logger = LoggerFactory.getLogger(EventLogger::class.java)!!

    override fun applySettings(error: ApiErrorBase) {
        error.getKeyRef().flush()
    }

    override fun setCount(key: String, count: Int) {
        Integer.valueOf(count)
    }

    override fun register(category: ErrorCategory) {

    }

    override fun reset() {
    }

    override fun removeKey(key: String) {
    }
}
