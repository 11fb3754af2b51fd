/*
 * Wraps OrigoFavoriteReaderManager.compareReaders as a raw Comparator over OrigoReader objects,
 * shared through one stateless INSTANCE; arguments of another type throw ClassCastException.
 */
package com.selbevia.origo.api.favoriteReader;

import com.selbevia.origo.api.ble.OrigoReader;

import java.util.Comparator;

final class OrigoReaderComparator implements Comparator {
    public static final OrigoReaderComparator INSTANCE = new OrigoReaderComparator();

    @Override
    public final int compare(Object first, Object second) {
        return OrigoFavoriteReaderManager.compareReaders((OrigoReader) first, (OrigoReader) second);
    }

}
