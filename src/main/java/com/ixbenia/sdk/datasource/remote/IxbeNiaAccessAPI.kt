/*
 * Retrofit endpoint declarations for signing in, refreshing a user token, issuing an HID pass and
 * reading a credential's status; each returns an unexecuted Call that the caller must run.
 */
package com.ixbenia.sdk.datasource.remote

import com.ixbenia.sdk.model.CredentialDetails
import com.ixbenia.sdk.model.LoginResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface IxbeNiaAccessAPI {
    @Headers("Content-Type:application/json", "Accept:application/vnd.swiftconnect.v2+json", "os-type:android")
    @POST("/sessions")
    fun loginWithBody(@Body signInBody: Map<String, String>): Call<LoginResponse>

    /**
     * The token goes into the Authorization header as given, so any scheme prefix must already be
     * in the string.
     */
    @Headers(*["Content-Type: application/json", "accept: application/json"])
    @GET(value = "/auth/user-access-token")
    fun refreshUserToken(
        @Header("Authorization") userToken: String
    ): Call<String>

    @Headers(*["Content-Type: application/json",
        "Accept:application/vnd.swiftconnect.v2+json", "os-type:android"])
    /**
     * The origoUUID argument fills this path segment; Retrofit URL-encodes it.
     */
    @POST(value = "/epi/origo/{origoUUID}/passes")
    fun hidIssuePass(
        @Header("Authorization") token: String,
        @Path(value = "origoUUID") origoUUID: String
    ): Call<Map<String, String>>

    @GET("/credentials/{credentialId}")
    fun getCredentialStatus(
        @Path(value = "credentialId") credentialId: String
    ): Call<CredentialDetails>
}
