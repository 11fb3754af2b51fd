package com.ixbenia.sdk.core.di

import com.auth0.android.jwt.JWT
import com.ixbenia.sdk.R
import com.ixbenia.sdk.datasource.remote.IxbeNiaAccessAPI
import com.ixbenia.sdk.model.Session
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * What one session works with. A user token given at start must be a JWT (DecodeException
 * otherwise); without a baseUrl the SDK's api_url is used.
 */
internal class SessionDependency(
    var userId: String?,
    payload: Map<String, String>?,
    baseUrl: String?,
    val origoUUID: String?
) {
    val payload: Map<String, String> = payload ?: emptyMap()
    /**
     * Reading the resource needs GlobalDependency.init to have run first.
     */
    val baseUrl: String = baseUrl ?: GlobalDependency.context.getString(R.string.api_url)
    /**
     * Building the JWT only checks the format, and the token string itself is stored unchanged.
     */
    var userToken: String? = userId?.also { JWT(it) }
    var session: Session? = null

    val accessApi: IxbeNiaAccessAPI by lazy {
        Retrofit.Builder()
            .baseUrl(this.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GlobalDependency.gson))
            .build()
            .create(IxbeNiaAccessAPI::class.java)
    }

    val dao by lazy { GlobalDependency.database.getDao() }

    /** The user id becomes the token's external_user_id claim. */
    fun updateUserId(token: String) {
        // This replaces userId but leaves userToken as it was.
        userId = Session(token).getUserId().toString()
    }
}
