/*
 * Feeds a hand-built HTTP 500 response with an HTML body straight into
 * OrigoDataProvider.deliverResponse. It then checks what the callback receives: the error code
 * derived from the status, no parsed body, and the status message as the body string.
 */
package com.selbevia.origo.network.provider

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** How an answer of the user-token request reaches its caller. */
class OrigoDataProviderTest {

    @Test
    fun anErrorPageInsteadOfJsonIsReportedWithItsStatusMessage() {
        val page = Response.Builder()
            .request(Request.Builder().url("http://127.0.0.1/").build())
            .protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
            .body("<html>Server Error</html>".toResponseBody("text/html".toMediaType()))
            .build()
        val results = mutableListOf<String>()

        OrigoDataProvider.deliverResponse(object : OrigoDataProvider.OrigoDeviceEligibilityCallback {
            override fun onResult(origoMobileKeysApiErrorCode: OrigoMobileKeysApiErrorCode, responseBody: Any?, responseBodyString: String?) {
                results += "$origoMobileKeysApiErrorCode:$responseBody:$responseBodyString"
            }
        }, 500, page, page.message)

        // The parsed body is null because the page is not JSON. The string handed on is the
        // message argument, not the page text.
        assertEquals(listOf("${OrigoMobileKeysApiErrorCode.origoApiErrorCode(500)}:null:Server Error"), results)
    }
}
