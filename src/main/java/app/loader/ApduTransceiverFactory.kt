/*
 * Produces APDU transceivers on demand for one reader session and its MobileKeys instance.
 */
package app.loader

import com.assaabloy.mobilekeys.api.MobileKeys

class ApduTransceiverFactory(
    val session: MobileReaderSession,
    val mobileKeys: MobileKeys
) : () -> ApduTransceiver {

    /**
     * Each call builds a new transceiver with the session's error code type and opens it before
     * returning.
     */
    override fun invoke(): ApduTransceiver {
        val apduTransceiver = ApduTransceiver(mobileKeys, MobileReaderSession.errorCodeType(session))
        apduTransceiver.openSession()
        return apduTransceiver
    }
}
