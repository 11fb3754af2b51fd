/*
 * Hands out one Log4oLogger per name, creating it on the first request and returning the cached
 * instance afterwards.
 */
package com.selbevia.origo.api.logger;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public final class OrigoLoggerFactory implements ILoggerFactory {
	private Map<String, Log4oLogger> loggers = new HashMap();

	@Override
	public final Logger getLogger(String name) {
		Logger logger;
		// The lock stops concurrent first requests for a name from creating two loggers.
		synchronized (this.loggers) {
			if (!this.loggers.containsKey(name)) {
				this.loggers.put(name, new Log4oLogger(name));
			}
			logger = this.loggers.get(name);
		}
		return logger;
	}
}
