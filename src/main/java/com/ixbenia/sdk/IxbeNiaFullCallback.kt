package com.ixbenia.sdk

/**
 * A client callback that also hears about the service connection and the session's end.
 */
interface IxbeNiaFullCallback : SwiftConnectClientCallback {
    /**
     * Connection and session events come on top of onIxbeNiaError from the base callback.
     */
    fun onIxbeNiaConnecting()
    fun onIxbeNiaDisconnected()
    fun onIxbeNiaAuthClosed()
}
