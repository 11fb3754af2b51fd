/*
 * Callback contract through which the websocket manager reports socket events.
 */
package com.ixbenia.sdk.service.websocket

interface IxbeNiaMessageListener {
    fun onSocketMessage(text: String)
    fun onSocketConnectSuccess()
    fun onSocketConnectFailed()
    fun onSocketClose()
}
