package com.selbevia.origo

import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoReaderConnectionController
import com.selbevia.origo.api.ble.OrigoScanConfiguration

/**
 * Gives access to the parts of the initialised Origo mobile-keys API: the keys, the reader
 * connection controller and the scan configuration it runs with.
 */
interface OrigoKeysApiFactory {

    /** The endpoint's mobile keys, or null while the API is not initialised. */
    val mobileKeys: OrigoMobileKeys?

    val readerConnectionController: OrigoReaderConnectionController

    /**
     * This and readerConnectionController are non-null, unlike mobileKeys, so implementers cannot
     * return null before initialisation.
     */
    val origoScanConfiguration: OrigoScanConfiguration
}
