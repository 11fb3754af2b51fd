package app.loader

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** Notes that an error was handled; the error itself is not passed to it. */
object ErrorHandler {
    private val logger: Logger = LoggerFactory.getLogger(ErrorHandler::class.java)

    @JvmStatic
    fun handleError() {
        // Logged at debug level, so it shows only when debug logging is on.
        logger.debug("error handled")
    }
}
