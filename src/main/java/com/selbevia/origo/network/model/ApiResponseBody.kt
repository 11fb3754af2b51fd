/*
 * Holds the identifier and status strings that Gson maps from a JSON response body.
 */
package com.selbevia.origo.network.model

import com.google.gson.annotations.SerializedName

data class ApiResponseBody(
    @SerializedName("identifier")
    private var identifier: String,

    @SerializedName("status")
    private var status: String
)
