/*
 * Runs work on whatever thread executes the task, then posts the task to a handler bound to the
 * main looper so its completion callback runs there. onComplete follows doWork only when doWork
 * returns normally.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MainThreadTask implements Runnable {
    private static final MainThreadHandler MAIN_HANDLER = new MainThreadHandler();

    @Override
    public final void run() {
        doWork();
        MAIN_HANDLER.sendMessage(MAIN_HANDLER.obtainMessage(MainThreadHandler.MESSAGE_RUN, this));
    }

    /**
     * Does the task's work on the thread that runs this task.
     */
    public abstract void doWork();

    /**
     * This method is automatically called from the main thread upon completion of doWork.
     */
    public abstract void onComplete();

    /**
     * One instance is shared by all tasks. It ignores messages whose payload is not a task and
     * calls onComplete only for the run message.
     */
    private static class MainThreadHandler extends Handler {
        private static final int MESSAGE_RUN = 0;

        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message inputMessage) {
            Object object = inputMessage.obj;
            if (object instanceof MainThreadTask) {
                MainThreadTask task = (MainThreadTask) object;
                switch (inputMessage.what) {
                    case MESSAGE_RUN:
                        task.onComplete();
                    default:
                        break;
                }
            }
        }
    }
}
