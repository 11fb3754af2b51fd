package app.loader

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The shared trace of notable events, written to the log. */
class TraceLog private constructor() {
    private val logger: Logger = LoggerFactory.getLogger(TraceLog::class.java)

    /**
     * Written at info level, so it appears wherever info logging is enabled.
     */
    fun record(message: String) {
        logger.info(message)
    }

    companion object {
        /**
         * Created when the class loads. shared() always returns this one instance.
         */
        private val instance = TraceLog()

        @JvmStatic
        fun shared(): TraceLog = instance
    }
}
