/*
 * Gson fills this two-factor login error from JSON; code and token are non-null, while message and
 * client_error_code may be null.
 */
package com.ixbenia.sdk.model

import com.google.gson.annotations.SerializedName

data class LoginTwoFactorError (

    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("client_error_code")
    val client_error_code: String? = null,
    @SerializedName("token")
    val token: String
)
