package com.ixbenia.sdk

import com.selbevia.origo.api.OrigoProgressEvent

/**
 * Results of creating or deleting credentials.
 */
interface SwiftConnectConnectionCallbacks {
    fun onError(message: String)
    fun onSuccess()
    /**
     * event is nullable; handlers must accept progress that comes without an event.
     */
    fun onTransactionProgress(event: OrigoProgressEvent?)
}
