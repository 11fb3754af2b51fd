/*
 * Runs one user's access session in the background. On construction it either logs in with the
 * given payload or, when there is no payload and a user token is already stored, goes straight to
 * requesting a pass for origoUUID. Both steps make blocking Retrofit calls on the IO dispatcher
 * inside mainJob. Every outcome is reported to the client Messenger as a broadcast message rather
 * than returned. A successful login stores the token in dep and then chains into the pass request,
 * which sends that token as a Bearer header; logout and stop may be called from outside at any
 * time.
 */
package com.ixbenia.sdk.service

import android.os.Messenger
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.ixbenia.sdk.core.broadcast
import com.ixbenia.sdk.core.di.GlobalDependency
import com.ixbenia.sdk.core.di.SessionDependency
import com.ixbenia.sdk.model.LoginResponse
import com.ixbenia.sdk.model.LoginTwoFactorError
import com.ixbenia.sdk.model.Session
import com.ixbenia.sdk.service.exception.SwiftConnectErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

internal class IxbeNiaSession(
    userId: String?,
    payload: Map<String, String>,
    private val client: Messenger? = null,
    fromService: Boolean = false,
    baseUrl: String? = null,
    origoUUID: String? = null
) {
    /* ********************************************************************************************
     * Session Data
     * ********************************************************************************************/
    internal val dep = SessionDependency(
        userId,
        payload,
        baseUrl,
        origoUUID
    )

    /* ********************************************************************************************
     * Session Dependency
     * ********************************************************************************************/
    private val api by lazy { dep.accessApi }
    private val dao by lazy { dep.dao }

    /**
     * Both are lazy, so each keeps the value dep held on its first read. A userId changed later by
     * updateUserId, or a token stored after login, is not seen here. userToken reads as an empty
     * string when dep has none.
     */
    val name by lazy { dep.userId }
    val userToken by lazy { dep.userToken ?: "" }

    /* ********************************************************************************************
     * Session Control
     * ********************************************************************************************/

    private var active = true
    /**
     * Assigned in init below, which is why it needs no initializer here; stop cancels it.
     */
    private var mainJob: Job

    /**
     * Drops the in-memory session at once, then clears stored data on a separate IO coroutine that
     * is not awaited, so the AuthLoggedOut broadcast can reach the client before the clear
     * finishes.
     */
    fun logout() {
        dep.session = null
        GlobalScope.launch(Dispatchers.IO) {
            dao.clear()
        }
        Timber.e(
            "\t[SERVICE][${dep.userId}] logout completed"
        )
        client.broadcast(IxbeNiaMessage.AuthLoggedOut())
    }

    fun stop() {
        active = false
        // Cancellation is cooperative. If mainJob is inside a blocking execute() call, that call
        // runs to completion and its result is still broadcast.
        mainJob.cancel()
        Timber.i("\t[SERVICE][${dep.userId}] Session has been stopped")
    }

    /* ********************************************************************************************
     * Boot Function
     * ********************************************************************************************/
    init {
        // Without login payload, reuse a stored user token to request the pass directly
        mainJob = GlobalScope.launch(Dispatchers.IO) {
            // Login runs when a payload is given, or when no token is stored; in that case an
            // empty payload makes startSession report an error. Example: an empty payload with a
            // stored token skips login and calls hidIssuePass with the constructor's origoUUID.
            if ((payload != null && payload.isNotEmpty()) || dep.userToken.isNullOrEmpty()) {
                startSession()
            } else {
                hidIssuePass(origoUUID)
            }
        }
    }

    /* ********************************************************************************************
     * Service Control
     * ********************************************************************************************/
    private fun startSession() {
        if (dep.payload.isNullOrEmpty().not()) {
            var response: Response<LoginResponse>? = null
            try {
                // execute() blocks this IO thread until the response arrives; network failures
                // land in the outer catch.
                response = api.loginWithBody(dep.payload).execute()
                if (response.isSuccessful) {
                    val token = response.body()?.access_token
                    if (token == null) {
                        Timber.e(
                            "[SERVICE][${dep.userId}] There was an exception when trying to login \nerror= Token is null"
                        )
                        client.broadcast(IxbeNiaMessage.LoginError("There was an exception when trying to login \nerror= Token is null"))
                        return
                    }
                    try {
                        // Decodes the token's claims locally. The iss claim must equal "core",
                        // otherwise the login is rejected and no pass is requested.
                        val jwt = JWT(token)
                        val iss = jwt.getClaim("iss").asString()
                        if (iss == "core") {
                            // Stored before hidIssuePass, which reads it from dep both for the
                            // Session and for the Bearer header.
                            dep.userToken = token
                            client.broadcast(IxbeNiaMessage.LoginSuccess(token))
                            dep.updateUserId(token)
                        } else {
                            client.broadcast(IxbeNiaMessage.LoginError("Invalid JWT token"))
                            return
                        }
                        hidIssuePass(dep.origoUUID)
                        // JWT parsing error
                    } catch (e: DecodeException) {
                        // A malformed token gives LoginError with the decoder's message, and no
                        // pass is requested.
                        client.broadcast(IxbeNiaMessage.LoginError(e.message))
                    }
                } else if (response.raw().code == 403) {
                    response.errorBody()?.string()?.let { body ->
                        val error = GlobalDependency.gson.fromJson(
                            body,
                            LoginTwoFactorError::class.java
                        )
                        Timber.e("\t[SERVICE][${dep.userId}] MFA code is required ")
                        client.broadcast(IxbeNiaMessage.MFACodeRequired(error?.token))
                    } ?: run {
                        val strError = SwiftConnectErrorHandler.getStringErrorFromStatus(response.raw().code)
                        val msgError = "403 error to login \nerror=$strError"
                        Timber.e("\t[SERVICE][${dep.userId}] $msgError")
                        client.broadcast(IxbeNiaMessage.LoginError(msgError))
                    }
                } else {
                    val strError = SwiftConnectErrorHandler.getStringErrorFromStatus(response.raw().code)
                    val msgError = "There was an exception when trying to login \nerror=$strError"
                    Timber.e("\t[SERVICE][${dep.userId}] $msgError")
                    client.broadcast(IxbeNiaMessage.LoginError(msgError))
                }
            } catch (e: Exception) {
                val msgError = "There was an exception when trying to login \nerror=${e.message}"
                Timber.e(e, "\t[SERVICE][${dep.userId}] $msgError")
                client.broadcast(IxbeNiaMessage.LoginError(msgError))
            }
        } else {
            // Reached only when both the payload and the stored token are empty, as chosen in
            // init.
            client.broadcast(IxbeNiaMessage.LoginError("UserToken can't be empty"))
        }
    }

    /**
     * Requires origoUUID. Before the request it sets dep.session from the stored token, or null if
     * there is none. It then reads the "token" entry of the response body as the invitation token.
     */
    private fun hidIssuePass(origoUUID: String?) {
        if (origoUUID == null) {
            Timber.e("\t[SERVICE][${dep.userId}] origoUUID is null")
            client.broadcast(IxbeNiaMessage.IssuedPassError("origoUUID is null"))
        } else {
            Timber.i("\t[SERVICE][${dep.userId}] Starting new session...")
            dep.session = dep.userToken?.let { Session(it) }
            Timber.i("\t[SERVICE][${dep.userId}] Sending user token to get invitation",)
            try {
                val userToken = "Bearer ${dep.userToken}"
                val response = api.hidIssuePass(userToken, origoUUID).execute()
                if (response.isSuccessful) {
                    val issueToken =
                        response.body()?.get("token")
                    if (issueToken != null) {
                        client.broadcast(IxbeNiaMessage.IssuedPass(issueToken))
                        Timber.i("\t[SERVICE][${dep.userId}] invitation token : OK")
                    } else {
                        Timber.e("\t[SERVICE][${dep.userId}] invitation token is null")
                        client.broadcast(IxbeNiaMessage.IssuedPassError("invitation token is null"))
                    }
                } else {
                    // The log line adds the raw response body, but the client receives only the
                    // status text from SwiftConnectErrorHandler.
                    val strError = SwiftConnectErrorHandler.getStringErrorFromStatus(response.raw().code)
                    val msgError = "invitation token request has failed\nerror=$strError ${response.raw().body}"
                    Timber.e("\t[SERVICE][${dep.userId}] $msgError")
                    client.broadcast(IxbeNiaMessage.IssuedPassError(strError))
                }
            } catch (e: Exception) {
                val msgError = "invitation token request has failed\nerror=${e.message}"
                Timber.e(e, "\t[SERVICE][${dep.userId}] $msgError")
                client.broadcast(IxbeNiaMessage.IssuedPassError(msgError))
            }
        }
    }
}
