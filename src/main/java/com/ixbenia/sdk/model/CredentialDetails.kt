/*
 * Gson model of one credential as returned by getCredentialStatus: timestamps stay raw strings,
 * the field list holds CredentialField entries, and only deactivate, extra_ints and extra_strings
 * are nullable.
 */
package com.ixbenia.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Annotations target the backing fields because Gson reads and writes fields, not Kotlin
 * properties.
 */
internal data class CredentialDetails(
	@field:SerializedName("activate") val activate: String,
	@field:SerializedName("created_at") val created_at: String,
	@field:SerializedName("credential_fields") val credential_fields: List<CredentialField>,
	@field:SerializedName("credential_format_id") val credential_format_id: String,
	@field:SerializedName("credential_id") val credential_id: String,
	@field:SerializedName("deactivate") val deactivate: String?,
	@field:SerializedName("display_name") val display_name: String,
	@field:SerializedName("entity_description") val entity_description: String,
	@field:SerializedName("entity_name") val entity_name: String,
	@field:SerializedName("entity_status") val entity_status: String,
	@field:SerializedName("entity_type_id") val entity_type_id: String,
	@field:SerializedName("epi_id") val epi_id: String,
	@field:SerializedName("extra_ints") val extra_ints: Int? = null,
	@field:SerializedName("extra_strings") val extra_strings: String?,
	@field:SerializedName("is_active") val is_active: Boolean,
	@field:SerializedName("overseer_id") val overseer_id: String,
	@field:SerializedName("overseer_name") val overseer_name: String,
	@field:SerializedName("updated_at") val updated_at: String
)
