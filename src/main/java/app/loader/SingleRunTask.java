/*
 * Runs a Command once and passes its result, wrapped in a ResponseNotifier, to the given executor;
 * any later run throws IllegalStateException.
 */
package app.loader;

import java.util.concurrent.Executor;

public class SingleRunTask implements Runnable {

    private Command source;
    private final Executor executor;
    private boolean started = false;

    public SingleRunTask(Command source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }

    @Override
    public void run() {
        if (started) {
            throw new IllegalStateException(StringDecoder.decodeChars("", (char) (CharMixerTwo.mix() ^ 0x17f6d949), (char) (XorKeyA.key() ^ 0x319279fc), (char) (ConstantSourceD.source() ^ 0x81df2f27)));
        }
        // The started flag is set only after execute returns, so if execute throws, the task can
        // still be run again.
        var action = this.source.execute();
        started = true;
        executor.execute(new ResponseNotifier(action));
        // Drops the command reference once its result has been handed off.
        source = null;
    }

    public boolean hasStarted() {
        return started;
    }
}
