package app.loader

import com.assaabloy.mobilekeys.api.MobileKeys

class ApduTransceiverFactory(
    val bleSlot: MobileReaderSession,
    val mobileKeys: MobileKeys
) : () -> ApduTransceiver {

    override fun invoke(): ApduTransceiver {
        val apduTransceiver = ApduTransceiver(mobileKeys, MobileReaderSession.errorCodeType(bleSlot))
        apduTransceiver.openSession()
        return apduTransceiver
    }
}
