/*
 * Usable as a (Throwable) -> Unit callback; each call reaches ErrorHandler.handleError().
 */
package app.loader

internal object ThrowableLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logThrowable(e)
    }

    private fun logThrowable(e: Throwable) {
        ErrorHandler.handleError()
    }
}
