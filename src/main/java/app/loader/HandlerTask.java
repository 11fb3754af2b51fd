/*
 * Wraps an Android Handler so work can be posted, re-posted or cancelled until the task is
 * finished. After that, every posting and removal method refuses and returns false. The checked
 * variants first remove any pending copy of the runnable and then post it, so through them a
 * runnable is queued at most once. They return true only when both steps succeed. finishInternal
 * sets the shared finished flag once, clears the handler's queue, can post one last callback, and
 * calls the onTaskFinished hook. A null handler makes the posting methods catch the failure and
 * return false.
 */
package app.loader;

import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts work to a Handler; once finished, no further work is accepted.
 */

public abstract class HandlerTask implements ConnectionConfig
{

    public Handler handler;
    private static final String TEXT = StringDecoder.decodeTail("", (char) (CharMixerTwo.mask() ^ 0x17f6d976)
                                                        , (char) (XorKeyA.mask() ^ 0x81df2f25));
    private static final Logger LOG = LoggerFactory.getLogger(Channel.class);
    private boolean finished = false;

    @Override
    public boolean postDelayedChecked(Runnable runnable, long delayMillis)
    {
        // Both steps always run; the non-short-circuit & combines them, so any refusal or
        // exception yields false.
        boolean removeStatus = removeChecked(runnable);
        boolean execStatus = postDelayedInternal(runnable, delayMillis);
        return removeStatus & execStatus;
    }
    public void onTaskFinished(){}

    @Override
    public boolean removeChecked(Runnable runnable) {

        try {
            if (!finished) {
                // Drops pending posts of this exact runnable and reports true even when none was
                // queued.
                handler.removeCallbacks(runnable);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean postAtFrontChecked(Runnable runnable)
    {
        boolean removeStatus = removeChecked(runnable);
        boolean execStatus  = postAtFrontInternal(runnable);
        return (removeStatus & execStatus);
    }
    @Override
    public boolean postChecked(Runnable runnable)
    {
        boolean removeStatus = removeChecked(runnable);
        boolean execStatus = postInternal(runnable);
        return (removeStatus & execStatus);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean postAtFrontInternal(Runnable runnable) {
        try {
            if (!finished) {

                // Already on the handler's thread: run directly
                if(isMainThread()){
                    // Runs synchronously, ahead of everything already queued, so its effects are
                    // visible before this method returns.
                    runnable.run();
                }else {
                    handler.postAtFrontOfQueue(runnable);
                }

                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean cancelAll() {
        // A null last callback means the queue is simply dropped, with nothing posted afterwards.
        return finishInternal(null );
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean finishInternal(Runnable postLastCallback) {
        try {
            if (!finished) {
                // Set before the handler is touched, so even if clearing throws, the task stays
                // finished and later calls return false.
                finished = true;
                // A null token removes every pending callback and message on this handler,
                // including ones not posted through this class.
                handler.removeCallbacksAndMessages(null);
                if (postLastCallback != null) {
                    // Posted directly rather than through postInternal, which would now refuse; it
                    // is the only work left queued.
                    handler.post(postLastCallback);
                }
                onTaskFinished();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean postInternal(Runnable runnable) {
        try {
            if (!finished) {
                handler.post(runnable);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean postDelayedInternal(Runnable runnable, long delayMillis) {
        try {
            if (!finished) {
                handler.postDelayed(runnable, delayMillis);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    @Override
    public boolean isMainThread() {
        // Compares against the thread of the handler's own looper, which need not be the main
        // thread.
        return Thread.currentThread().equals(handler.getLooper().getThread());
    }

}
