/*
 * Adapts a Kotlin function to Runnable, discarding its result.
 */
package app.loader

class FunctionRunnable<R>(
    private val function: () -> R
) : Runnable {

    override fun run() {
        function()
    }
}
