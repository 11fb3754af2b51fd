/*
 * One named field of a credential; Gson stores value as text even when the JSON sends a number.
 */
package com.ixbenia.sdk.model

import com.google.gson.annotations.SerializedName

internal data class CredentialField(
	@field:SerializedName("credential_field_format_id") val credential_field_format_id: String,
	@field:SerializedName("field_name") val field_name: String,
	@field:SerializedName("value") val value: String
)
