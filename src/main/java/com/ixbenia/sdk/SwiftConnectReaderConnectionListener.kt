/*
 * Callback contract for BLE reader connections; each call names the reader, plus the opening type,
 * the closing result or the failure status, as applies.
 */
package com.ixbenia.sdk

import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader

/**
 * Connections to BLE readers while scanning.
 */
interface SwiftConnectReaderConnectionListener {
    fun onReaderConnectionOpened(reader: OrigoReader, type: OrigoOpeningType)
    fun onReaderConnectionClosed(reader: OrigoReader, result: OrigoOpeningResult)
    fun onReaderConnectionFailed(reader: OrigoReader, type: OrigoOpeningType, status: OrigoOpeningStatus)
}
