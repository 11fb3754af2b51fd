package com.selbevia.origo.network.provider

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.network.NetworkClient
import com.selbevia.origo.network.apiendpoint.UserTokenEndpoint
import com.selbevia.origo.network.model.ApiResponseBody

import okhttp3.Response

internal object OrigoDataProvider {

    /**
     * Sends a request for [userToken].
     * [origoDeviceEligibilityCallback] is callback which will be fired as soon as request is completed.
     */
    @JvmStatic
    internal fun fetchData(
        userToken: String,
        origoDeviceEligibilityCallback: OrigoDeviceEligibilityCallback
    ) {
        NetworkClient.getInstance().sendRequest(
            UserTokenEndpoint(userToken)
        ) { retCode, response, message ->
            handleResponse(
                origoDeviceEligibilityCallback,
                retCode,
                response,
                message
            )
        }
    }

    /**
     * Handle response from API
     */
    @JvmStatic
    private fun handleResponse(
        origoDeviceEligibilityCallback: OrigoDeviceEligibilityCallback,
        retCode: Int,
        response: Response?,
        message: String
    ) {
        if (response != null) {
            val gson = GsonBuilder().serializeNulls().create()
            val responseBody = try {
                gson.fromJson<ApiResponseBody>(
                    response.body!!.string(),
                    ApiResponseBody::class.java
                )
            } catch (e: JsonSyntaxException) {
                // A body that is not JSON, such as an error page, is reported with the status message.
                origoDeviceEligibilityCallback.onResult(
                    OrigoMobileKeysApiErrorCode.origoApiErrorCode(retCode),
                    responseBodyString = message
                )
                return
            }
            origoDeviceEligibilityCallback.onResult(
                OrigoMobileKeysApiErrorCode.origoApiErrorCode(retCode),
                responseBody
            )
            return
        }
        origoDeviceEligibilityCallback.onResult(
            OrigoMobileKeysApiErrorCode.origoApiErrorCode(retCode),
            responseBodyString = message
        )
    }

    /**
     * Accessor the response listener class uses.
     */
    @JvmStatic
    fun deliverResponse(
        origoDeviceEligibilityCallback: OrigoDeviceEligibilityCallback,
        retCode: Int,
        response: Response?,
        message: String?
    ) = handleResponse(origoDeviceEligibilityCallback, retCode, response, message ?: "")

    //Public interface which allows user to get answer from fetchData() method call
    interface OrigoDeviceEligibilityCallback {
        fun onResult(
            origoMobileKeysApiErrorCode: OrigoMobileKeysApiErrorCode,
            responseBody: Any? = null,
            responseBodyString: String? = ""
        )
    }
}
