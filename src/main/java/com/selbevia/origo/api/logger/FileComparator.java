/*
 * Orders File objects through LogFiles.compareByAge as one shared stateless raw Comparator; other
 * argument types throw ClassCastException.
 */
package com.selbevia.origo.api.logger;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {
    public static final FileComparator INSTANCE = new FileComparator();

    @Override
    public final int compare(Object first, Object second) {
        return LogFiles.compareByAge((File) first, (File) second);
    }

}
