package com.selbevia.origo.api.logger;

public interface LogFormatter {
    String format(long j, String str, String str2, String str3);
    String formatTimestamp(long j);
}
