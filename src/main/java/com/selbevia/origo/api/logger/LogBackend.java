/*
 * Maps level-named calls onto OrigoLogger: every method forwards its tag, message and either
 * format arguments or a throwable unchanged, so callers pick the overload by whether they hold an
 * exception.
 */
package com.selbevia.origo.api.logger;

/**
 * Where the SLF4J loggers of the library send their statements: the library logger, under the
 * logger's tag. Trace and debug go to its lowest level.
 */
final class LogBackend {

    /**
     * Private constructor, as the class is only a holder of static forwarders.
     */
    private LogBackend() {
    }

    static boolean isEnabled() {
        return OrigoLogger.isEnabled();
    }

    /**
     * Trace and debug both go through OrigoLogger.log, so the same call serves either level.
     */
    static void trace(LogTag tag, String msg, Object... args) {
        OrigoLogger.log(tag, msg, args);
    }

    static void trace(LogTag tag, String msg, Throwable throwable) {
        OrigoLogger.log(tag, msg, throwable);
    }

    static void debug(LogTag tag, String msg, Object... args) {
        OrigoLogger.log(tag, msg, args);
    }

    static void debug(LogTag tag, String msg, Throwable throwable) {
        OrigoLogger.log(tag, msg, throwable);
    }

    /**
     * From info up, each level forwards to the OrigoLogger method of the same name.
     */
    static void info(LogTag tag, String msg, Object... args) {
        OrigoLogger.info(tag, msg, args);
    }

    static void info(LogTag tag, String msg, Throwable throwable) {
        OrigoLogger.info(tag, msg, throwable);
    }

    static void warn(LogTag tag, String msg, Object... args) {
        OrigoLogger.warn(tag, msg, args);
    }

    static void warn(LogTag tag, String msg, Throwable throwable) {
        OrigoLogger.warn(tag, msg, throwable);
    }

    static void error(LogTag tag, String msg, Object... args) {
        OrigoLogger.error(tag, msg, args);
    }

    static void error(LogTag tag, String msg, Throwable throwable) {
        OrigoLogger.error(tag, msg, throwable);
    }
}
