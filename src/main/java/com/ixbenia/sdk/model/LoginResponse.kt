/*
 * Gson model of the sign-in response's access and refresh tokens.
 */
package com.ixbenia.sdk.model

import com.google.gson.annotations.SerializedName

internal data class LoginResponse(
    @SerializedName("access_token") val access_token : String,
    @SerializedName("refresh_token") val refresh_token : String,
)
