/*
 * Table-checks the two lookups in SwiftConnectErrorHandler: an HTTP status to a user text, and a
 * mobile-keys error code to a user text. Each test builds a map of expected texts and compares it
 * with associateWith over its own keys, so one assertEquals shows every entry that differs. Texts
 * shared by several codes are held in vals, so those codes must match the same text exactly. The
 * second test also requires the table, plus ORIGO_INVALID_APP_NAME, to cover every enum constant,
 * so a new constant fails the test until it gets an entry.
 */
package com.ixbenia.sdk.service.exception

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The texts the app gets for the access server's HTTP statuses (login and pass errors, jobs 6 and 17)
 * and for the mobile-keys error codes (jobs 1 and 6-10).
 */
class SwiftConnectErrorHandlerTest {

    @Test
    fun httpStatusesSharingAMessageAndUnknownOnes() {
        val notFound = "We couldn't find your user. If you think this is a mistake, please contact your administrator."
        val serverError = "The server encountered an error and could not complete your request. Please try again later."
        // 200 and 418 stand for statuses outside the table: both a success status and a status
        // with no entry give "Error unknown".
        val expected = mapOf(
            400 to "400 - Bad Request",
            401 to "Not authorized. Please restart the app and try again.",
            403 to notFound, 404 to notFound,
            405 to "405 Method Not Allowed", 407 to "407 Proxy Authentication Required", 408 to "408 Request Timeout",
            409 to "409 Conflict", 410 to "410 Gone", 413 to "413 Payload too large",
            424 to "An issue occurred while communicating a third party, please try again (424)",
            500 to serverError, 502 to serverError,
            501 to "501 Not Implemented", 503 to "503 Service Unavailable", 504 to "504 Gateway timeout",
            200 to "Error unknown", 418 to "Error unknown"
        )

        assertEquals(expected, expected.keys.associateWith { SwiftConnectErrorHandler.getStringErrorFromStatus(it) })
        // The call with no argument gives the same text as an unknown status.
        assertEquals("Error unknown", SwiftConnectErrorHandler.getStringErrorFromStatus())
    }

    @Test
    fun mobileKeysCodesSharingAMessageAndThoseWithoutOne() {
        val connectivity = "Please check your internet connection and try again."
        val expected = mapOf(
            INVALID_INVITATION_CODE to "Invalid code. Please try again.",
            DEVICE_NOT_ELIGIBLE to "Device is not eligible",
            SERVER_UNREACHABLE to connectivity, ORIGO_NETWORK_ERROR to connectivity, ORIGO_SERVER_ERROR to connectivity,
            ORIGO_UNKNOWN_ERROR to "Internal error. Please try again later.",
            SDK_INCOMPATIBLE to "Please update your application.",
            ENDPOINT_NOT_SETUP to "Please contact your key administrator and request an invitation code.",
            DEVICE_SETUP_FAILED to "Please contact your administrator and request an invitation code.",
            SDK_BUSY to "Please try it again.",
            INTERNAL_ERROR to "Please restart the app or restart the device.",
            VAULT_CORRUPT to "Please try again. If the error persists, please contact your key administrator.",
            ORIGO_NO_ERROR to "Error unknown"
        )

        // Set equality means every enum value must be a key of expected or be
        // ORIGO_INVALID_APP_NAME, and nothing else may be listed.
        assertEquals(expected.keys + ORIGO_INVALID_APP_NAME, OrigoMobileKeysApiErrorCode.values().toSet())
        assertEquals(expected, expected.keys.associateWith { SwiftConnectErrorHandler.getHIDErrorFromStatus(it) })
        // Only the opening words of the ORIGO_INVALID_APP_NAME text are pinned; the rest of it may
        // change.
        assertTrue(SwiftConnectErrorHandler.getHIDErrorFromStatus(ORIGO_INVALID_APP_NAME).startsWith("Invalid app name."))
        // A failure without an exception has no code; a call without one means an unknown Origo error.
        assertEquals("Error unknown", SwiftConnectErrorHandler.getHIDErrorFromStatus(null))
        // The no-argument call gives the same text mapped to ORIGO_UNKNOWN_ERROR in the table.
        assertEquals("Internal error. Please try again later.", SwiftConnectErrorHandler.getHIDErrorFromStatus())
    }
}
