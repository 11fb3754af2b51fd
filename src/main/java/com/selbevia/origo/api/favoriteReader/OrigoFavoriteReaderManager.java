package com.selbevia.origo.api.favoriteReader;

import com.selbevia.origo.api.ble.OrigoReader;

/**
 * Orders the readers offered as favourites: the most recently seen reader first.
 */
final class OrigoFavoriteReaderManager {

    private OrigoFavoriteReaderManager() {
    }

    private static int compareByLastSeen(OrigoReader first, OrigoReader second) {
        // Arguments are swapped so larger timestamps sort first. A reader never seen (0) sorts
        // last.
        return Long.compare(second.getLastSeen(), first.getLastSeen());
    }

    /**
     * Accessor the reader comparator uses.
     */
    static int compareReaders(OrigoReader first, OrigoReader second) {
        return compareByLastSeen(first, second);
    }
}
