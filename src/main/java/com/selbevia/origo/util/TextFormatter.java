package com.selbevia.origo.util;

/**
 * Text as the statistics send it.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * The text without surrounding white space; null becomes an empty text.
     */
    public static String format(String text) {
        // trim drops chars up to U+0020 at both ends, e.g. "  abc\n" gives "abc".
        return text == null ? "" : text.trim();
    }
}
