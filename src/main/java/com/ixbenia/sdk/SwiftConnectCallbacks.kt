package com.ixbenia.sdk

/**
 * Results of connecting the client to the mobile-keys layer, and of an email/password login.
 */
interface SwiftConnectCallbacks {
    fun onConnectError(message: String)
    fun onConnectSuccess()
    fun onError(message: String)
    /**
     * token is nullable, so handlers must cope with an MFA request that carries none.
     */
    fun onMFACodeRequired(token: String?)
}
