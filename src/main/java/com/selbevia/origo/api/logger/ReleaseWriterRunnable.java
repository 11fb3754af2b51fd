/*
 * A shared task that, when run, makes LogWriter let go of its current file.
 */
package com.selbevia.origo.api.logger;

final class ReleaseWriterRunnable implements Runnable {
    public static final ReleaseWriterRunnable INSTANCE = new ReleaseWriterRunnable();

    @Override
    public final void run() {
        LogTasks.runReleaseWriter();
    }

}
