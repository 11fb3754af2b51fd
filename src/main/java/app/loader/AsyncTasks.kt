/*
 * Runs a function in the background as an AsyncTask and reports the outcome to one of two
 * callbacks. executeDefault uses the shared thread pool, executeOn starts a newTask task on a
 * given executor, and newTask records any thrown error in the background and picks the callback
 * afterwards.
 */
package app.loader

import android.os.AsyncTask
import java.util.concurrent.Executor

fun <T> executeDefault(
    action: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit,
): AsyncTask<Void, Void, T> {
    return executeOn(
        executor = AsyncTask.THREAD_POOL_EXECUTOR,
        action = action,
        onError = onError,
        onSuccess = onSuccess,
    )
}

fun <T> executeOn(
    executor: Executor,
    action: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit,
): AsyncTask<Void, Void, T> {
    return newTask(action, onError, onSuccess)
        .executeOnExecutor(executor)
}

fun <T> newTask(
    action: () -> T,
    onError: (Throwable) -> Unit,
    onSuccess: (T) -> Unit,
) : AsyncTask<Void, Void, T> {
    class CallbackTask : AsyncTask<Void, Void, T>() {
        /**
         * Set only when the action throws; onPostExecute checks this to choose onError.
         */
        private lateinit var error: Throwable

        override fun doInBackground(vararg voids: Void?): T? {
            return try {
                action()
            } catch (error: Throwable) {
                this.error = error
                // This null is ignored, since the recorded error decides the outcome.
                null
            }
        }

        override fun onPostExecute(result: T?) {
            // Only a thrown error is a failure of the action; a null result is passed on.
            if (::error.isInitialized) {
                onError(error)
            } else {
                @Suppress("UNCHECKED_CAST")
                onSuccess(result as T)
            }
        }
    }

    return CallbackTask()
}
