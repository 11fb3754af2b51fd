package com.selbevia.origo.api.internal.converter;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoReader;

/**
 * Class containing the helper method to help converting mks Reader to origo one.
 *
 */
public final class OrigoReaderConverter {

	/**
	 * Helper method to convert mks Reader to origo one.
	 * @param reader the mks Reader.
	 * @return the OrigoReader, or null if the reader is null.
	 */
	public static OrigoReader toOrigoReader(Reader reader) {
		OrigoReader origoReader = null;
		if (reader != null) {
			origoReader = new OrigoReader(reader);
		}
		return origoReader;
	}
}
