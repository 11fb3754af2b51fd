/*
 * Callback contract for an endpoint refresh: an error message, success, or progress events,
 * possibly null.
 */
package com.ixbenia.sdk

import com.selbevia.origo.api.OrigoProgressEvent

/**
 * Results of refreshing the endpoint.
 */
interface SwiftConnectRefreshCallbacks {
    fun onRefreshError(message: String)
    fun onRefreshSuccess()
    fun onRefreshTransactionProgress(event: OrigoProgressEvent?)
}
