/*
 * Creates an OrigoLoggerFactory on the first request, keeps it in a static field, and returns that
 * instance on later calls.
 */
package com.selbevia.origo.logger;

import com.selbevia.origo.api.logger.OrigoLoggerFactory;

import org.slf4j.ILoggerFactory;

public class OrigoLogger {
    private static ILoggerFactory factory;

    private OrigoLogger() {
    }

    public static ILoggerFactory getLoggerFactory() {
        if (factory == null) {
            factory = new OrigoLoggerFactory();
        }
        return factory;
    }
}
