package com.ixbenia.sdk

/**
 * Callback given to the client at construction; held weakly.
 */
interface SwiftConnectClientCallback {
    fun onIxbeNiaError(test: String, e: Exception?)
}
