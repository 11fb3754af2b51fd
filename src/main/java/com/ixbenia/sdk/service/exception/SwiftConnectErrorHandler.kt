/*
 * Turns error codes into user-facing message strings through two stateless companion functions.
 * One maps an integer HTTP status, using the HttpURLConnection constants plus a literal 424. The
 * other maps an OrigoMobileKeysApiErrorCode value. Both fall back to "Error unknown" for anything
 * they do not match. Callers need no instance and no setup. The text is for display rather than
 * parsing, since some entries include the status number and others do not.
 */
package com.ixbenia.sdk.service.exception

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import java.net.HttpURLConnection

class SwiftConnectErrorHandler {
    companion object {
        /**
         * The default of 0 matches no branch, so a call with no argument yields "Error unknown".
         * For example, 404 gives the user-not-found text and 500 gives the generic server text.
         */
        fun getStringErrorFromStatus(statusCode: Int = 0): String {
            return when (statusCode) {
                HttpURLConnection.HTTP_BAD_REQUEST -> "400 - Bad Request"
                HttpURLConnection.HTTP_UNAUTHORIZED -> "Not authorized. Please restart the app and try again."
                // 403 and 404 share one message, so a caller cannot tell them apart from the
                // returned string.
                HttpURLConnection.HTTP_FORBIDDEN,
                HttpURLConnection.HTTP_NOT_FOUND -> "We couldn't find your user. If you think this is a mistake, please contact your administrator."
                HttpURLConnection.HTTP_BAD_METHOD -> "405 Method Not Allowed"
                HttpURLConnection.HTTP_PROXY_AUTH -> "407 Proxy Authentication Required"
                HttpURLConnection.HTTP_CLIENT_TIMEOUT -> "408 Request Timeout"
                HttpURLConnection.HTTP_CONFLICT -> "409 Conflict"
                HttpURLConnection.HTTP_GONE -> "410 Gone"
                HttpURLConnection.HTTP_INTERNAL_ERROR,
                HttpURLConnection.HTTP_BAD_GATEWAY -> "The server encountered an error and could not complete your request. Please try again later."
                HttpURLConnection.HTTP_NOT_IMPLEMENTED -> "501 Not Implemented"
                HttpURLConnection.HTTP_UNAVAILABLE -> "503 Service Unavailable"
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> "504 Gateway timeout"
                HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> "413 Payload too large"
                // 424 is written as a plain number because HttpURLConnection defines no constant
                // for it.
                424 -> "An issue occurred while communicating a third party, please try again (424)"
                else -> "Error unknown"
            }
        }

        /**
         * The parameter is nullable with a default of ORIGO_UNKNOWN_ERROR. Omitting it gives the
         * internal-error text, while an explicit null gives "Error unknown".
         */
        fun getHIDErrorFromStatus(
            statusCode: OrigoMobileKeysApiErrorCode? = OrigoMobileKeysApiErrorCode.ORIGO_UNKNOWN_ERROR,
        ): String {
            return when (statusCode) {
                OrigoMobileKeysApiErrorCode.INVALID_INVITATION_CODE -> {
                    "Invalid code. Please try again."
                }

                OrigoMobileKeysApiErrorCode.DEVICE_NOT_ELIGIBLE -> {
                    "Device is not eligible"
                }

                // Three network and server codes collapse into one connectivity message.
                OrigoMobileKeysApiErrorCode.SERVER_UNREACHABLE,
                OrigoMobileKeysApiErrorCode.ORIGO_NETWORK_ERROR,
                OrigoMobileKeysApiErrorCode.ORIGO_SERVER_ERROR,
                -> {
                    "Please check your internet connection and try again."
                }
                OrigoMobileKeysApiErrorCode.ORIGO_UNKNOWN_ERROR -> {
                    "Internal error. Please try again later."
                }
                OrigoMobileKeysApiErrorCode.SDK_INCOMPATIBLE -> {
                    "Please update your application."
                }
                OrigoMobileKeysApiErrorCode.ENDPOINT_NOT_SETUP -> {
                    "Please contact your key administrator and request an invitation code."
                }
                OrigoMobileKeysApiErrorCode.DEVICE_SETUP_FAILED -> {
                    "Please contact your administrator and request an invitation code."
                }
                OrigoMobileKeysApiErrorCode.SDK_BUSY -> {
                    "Please try it again."
                }
                OrigoMobileKeysApiErrorCode.INTERNAL_ERROR -> {
                    "Please restart the app or restart the device."
                }
                OrigoMobileKeysApiErrorCode.ORIGO_INVALID_APP_NAME -> {
                    "Invalid app name. Please contact HID to check your credentials."
                }
                OrigoMobileKeysApiErrorCode.VAULT_CORRUPT -> {
                    "Please try again. If the error persists, please contact your key administrator."
                }
                // This branch is needed because the subject is nullable; any enum value not listed
                // above falls to else with the same text.
                null -> {
                    "Error unknown"
                }
                else -> {
                    "Error unknown"
                }
            }
        }
    }
}
