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
    public boolean postDelayedChecked(Runnable connection, long delayMillis)
    {
        boolean removeStatus = removeChecked(connection);
        boolean execStatus = postDelayedInternal(connection, delayMillis);
        return removeStatus & execStatus;
    }
    public void onTaskFinished(){}

    @Override
    public boolean removeChecked(Runnable connection) {

        try {
            if (!finished) {
                Handler localHandler = handler;
                localHandler .removeCallbacks(connection);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean postAtFrontChecked(Runnable connection)
    {
        boolean removeStatus = removeChecked(connection);
        boolean execStatus  = postAtFrontInternal(connection);
        return (removeStatus & execStatus);
    }
    @Override
    public boolean postChecked(Runnable connection)
    {
        boolean removeStatus = removeChecked(connection);
        boolean execStatus = postInternal(connection);
        return (removeStatus & execStatus);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean postAtFrontInternal(Runnable connection) {
        try {
            if (!finished) {

                // Already on the handler's thread: run directly
                if(isMainThread()){
                    connection.run();
                }else {
                    Handler localHandler = handler;
                    localHandler.postAtFrontOfQueue(connection);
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
                finished = true;
                Handler localHandler = handler;
                localHandler.removeCallbacksAndMessages(null);
                if (postLastCallback != null) {
                    localHandler.post(postLastCallback);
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
        return Thread.currentThread().equals(handler.getLooper().getThread());
    }

}
