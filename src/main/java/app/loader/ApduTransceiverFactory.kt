package app.loader

import com.assaabloy.mobilekeys.api.MobileKeys

class ApduTransceiverFactory(
    val bleSlot: BleSlot,
    val mobileKeys: MobileKeys
) : () -> ApduTransceiver {

    override fun invoke(): ApduTransceiver {
        val apduTransceiver = ApduTransceiver(mobileKeys, BleSlot.statusListener(bleSlot))
        apduTransceiver.start()
        return apduTransceiver
    }
}
