package com.ixbenia.sdk

/**
 * Callback given to the client at construction; held weakly.
 */
interface SwiftConnectClientCallback {
    /**
     * e may be null when the error has no exception behind it.
     */
    fun onIxbeNiaError(text: String, e: Exception?)
}
