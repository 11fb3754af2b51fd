/*
 * Executor that posts every command to one shared main-looper Handler, so commands run later, in
 * order, on the main thread.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Use main looper to execute tasks
 */
public class MainThreadExecutor implements Executor {

    private static final Handler MAIN_HANDLER =
            new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        MAIN_HANDLER.post(command);
    }
}
