/*
 * Holds a private timeout constant of 20000 milliseconds, which is twenty seconds.
 */
package app.loader

class TimeoutConfig {
    companion object {
        private const val TIMEOUT_MS = 20000L
    }
}
