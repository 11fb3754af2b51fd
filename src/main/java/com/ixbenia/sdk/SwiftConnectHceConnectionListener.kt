package com.ixbenia.sdk

import com.selbevia.origo.api.OrigoReaderConnectionInfoType

/**
 * A reader's session with the HCE service.
 */
interface SwiftConnectHceConnectionListener {
    fun onHceSessionOpened()
    fun onHceSessionClosed(code: Int)
    /**
     * info is nullable, so handle sessions that report no connection info type.
     */
    fun onHceSessionInfo(info: OrigoReaderConnectionInfoType?)
}
