/*
 * Checks the two mappings into OrigoMobileKeysApiErrorCode. A named mobile-keys API code keeps its
 * name and a null maps to ORIGO_UNKNOWN_ERROR. An HTTP result code maps by its range.
 */
package com.selbevia.origo.api

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * How the Origo layer names the errors of the mobile-keys API and of its own HTTP calls.
 */
class OrigoMobileKeysApiErrorCodeTest {

    @Test
    fun mobileKeysCodesKeepTheirNameAndNoneIsUnknown() {
        assertEquals(
            OrigoMobileKeysApiErrorCode.ENDPOINT_NOT_SETUP,
            OrigoMobileKeysApiErrorCode.fromMobileKeysApiErrorCode(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP)
        )
        assertEquals(
            OrigoMobileKeysApiErrorCode.ORIGO_UNKNOWN_ERROR,
            OrigoMobileKeysApiErrorCode.fromMobileKeysApiErrorCode(null)
        )
    }

    @Test
    fun httpResultsByRange() {
        // Traced results: -1 gives ORIGO_NETWORK_ERROR, 200 and 204 give ORIGO_NO_ERROR, 401 and
        // 403 give ORIGO_INVALID_APP_NAME, 404 gives ORIGO_UNKNOWN_ERROR, and 500 and 503 give
        // ORIGO_SERVER_ERROR.
        val codes = listOf(-1, 200, 204, 401, 403, 404, 500, 503).map { OrigoMobileKeysApiErrorCode.origoApiErrorCode(it) }
        assertEquals(
            listOf(
                OrigoMobileKeysApiErrorCode.ORIGO_NETWORK_ERROR,
                OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR,
                OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR,
                OrigoMobileKeysApiErrorCode.ORIGO_INVALID_APP_NAME,
                OrigoMobileKeysApiErrorCode.ORIGO_INVALID_APP_NAME,
                OrigoMobileKeysApiErrorCode.ORIGO_UNKNOWN_ERROR,
                OrigoMobileKeysApiErrorCode.ORIGO_SERVER_ERROR,
                OrigoMobileKeysApiErrorCode.ORIGO_SERVER_ERROR
            ),
            codes
        )
    }
}
