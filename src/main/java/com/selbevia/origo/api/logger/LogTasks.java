package com.selbevia.origo.api.logger;

/**
 * Background work of the library logger.
 */
final class LogTasks {

    private LogTasks() {
    }

    /**
     * Releases the log writer's files once logging is done with them.
     */
    private static void releaseWriter() {
        LogWriter.getInstance().release();
    }

    /**
     * Accessor the task runnables use.
     */
    static void runReleaseWriter() {
        // Package-level entry, so runnables outside the class can reach the private release.
        releaseWriter();
    }
}
