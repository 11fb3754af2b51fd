package app.loader

import android.content.Intent
import org.slf4j.LoggerFactory

/**
 * Holds the one SessionEventListener handed out by HolderProvider; it is made on first use and logs the
 * session events it is given.
 */
object ScannerHolder {
    /**
     * Kotlin's lazy is synchronized by default, so threads that ask first at the same time still
     * get one instance.
     */
    private val scanner: SessionEventListener by lazy {
        object : SessionEventListener {
            private val log = LoggerFactory.getLogger(ScannerHolder::class.java)

            override fun onSessionStarted(name: String, intent: Intent?) {
                // Only the name is logged; the intent is not.
                log.debug("session started: {}", name)
            }

            override fun onSessionStopped(name: String) {
                log.debug("session stopped: {}", name)
            }

            override fun onSessionEvent(name: String, intent: Intent?) {
                log.debug("session event: {}", name)
            }
        }
    }

    @JvmStatic
    fun instance(): SessionEventListener = scanner
}
