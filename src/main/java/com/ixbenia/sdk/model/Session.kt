/*
 * Keeps a user token with its decoded JWT, which gives the user id and expiry with 60 seconds of
 * leeway; renew swaps both together and ignores null.
 */
package com.ixbenia.sdk.model

import com.auth0.android.jwt.JWT

class Session(var userToken: String) {

    @Transient
    private var jwt: JWT = JWT(userToken)

    fun getUserId() = jwt.getClaim("external_user_id").asInt() ?: 0 // 0 when the claim is missing
    fun isExpired() = jwt.isExpired(60)

    fun renew(newToken: String?) {
        newToken?.let {
            userToken = it
            jwt = JWT(it)
        }
    }

}
