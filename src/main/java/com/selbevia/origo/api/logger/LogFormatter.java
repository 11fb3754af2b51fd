/*
 * Contract for rendering a log entry, or only its timestamp, as text.
 */
package com.selbevia.origo.api.logger;

public interface LogFormatter {
    String format(long time, String level, String tag, String message);
    String formatTimestamp(long time);
}
