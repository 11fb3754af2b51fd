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
        private lateinit var error: Throwable

        override fun doInBackground(vararg voids: Void?): T? {
            return try {
                action()
            } catch (error: Throwable) {
                this.error = error
                null
            }
        }

        override fun onPostExecute(result: T?) {
            // A null result is treated as a failure of the action.
            if (result == null || onSuccess(result) == null) {
                onError(error)
            }
        }
    }

    return CallbackTask()
}
