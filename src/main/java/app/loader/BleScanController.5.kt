package app.loader

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.SessionState

// This excerpt holds the session-state, reader-appearance and data-receive handlers of the scan controller.
// Members used here but declared elsewhere in the class:
//   private fun handleVisibilityEvent(o: Any)
//   private fun clearSession()
//   fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult)
//   fun onReaderConnectionFailed(reader: Reader?, type: OpeningType?, status: OpeningStatus)
//   class ScanComponents
//   val ScanComponents.gattConnection: GattConnectorBase
//   val ScanComponents.callbackHandler: CallbackHandler
//   val ScanComponents.mediatorValue: OpeningTriggerMediator
class BleScanController : ScanCallback, BleScanner,
    GattConnectionCallback, GattSessionCallback, GattTransferCallback, GattEventCallback,
    ReaderConnectionListener {

    private var startTime: Long = 0L
    private lateinit var sessionReport: BleSessionReport
    private var triggerAction: OpeningTriggerAction? = null
    lateinit var components: ScanComponents

    override fun onSessionStateChanged(device: ProximityDevice?, status: SessionState) {

        val readerAddress = SessionStateFormatter.format(device)
        val statusName = status.name

        // Built from encrypted text pieces; not used further
        val logMessage = buildString {
            append(
                StringCipher.decode(
                    "",
                    (PrimaryCipherSeed.value() xor 0x81df2fa4.toInt()).toChar(),
                    (SecondaryCipherSeed.value() xor 0x63ad8a30).toChar()
                )
            )
            append(readerAddress)
            append(
                StringCipher.decode(
                    "",
                    (TertiaryCipherSeed.value() xor 0x17f6d994).toChar(),
                    (TertiaryCipherSeed.value() xor 0x17f6d9d9).toChar()
                )
            )
            append(statusName)
        }

        onReaderConnectionFailed(
            reader = device as Reader,
            type = triggerAction?.openingType(),
            status = OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED
        )

        sessionReport.onDisconnect(status)
        sessionReport.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)

        components.callbackHandler.bindSession(sessionReport, startTime)

        components.mediatorValue.sessionFinished(
            readerAddress,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            triggerAction?.openingType()
        )

        clearSession()
    }

    override fun getReaderConnectionListener(): BleScanController = this


    override fun onReaderAppeared(device: ProximityDevice) {
        handleVisibilityEvent(ReaderVisibilityEvent.readerAppeared(device as Reader))
    }


    override fun onDataReceived(data: ByteArray) {
        val eotMessage = EotMessage(data)
        sessionReport.onEotReceived(eotMessage)

        components.gattConnection.closeConnection()

        components.callbackHandler.bindSession(sessionReport, startTime)

        components.mediatorValue.sessionFinished(
            triggerAction?.readerAddress,
            sessionReport.openingStatus,
            triggerAction?.openingType()
        )

        if (eotMessage.status == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(
                reader = triggerAction?.reader(),
                result = OpeningResult(
                    eotMessage.status,
                    eotMessage.resultCode,
                    triggerAction?.openingType()
                )
            )
        } else {
            onReaderConnectionFailed(
                reader = triggerAction?.reader(),
                type = triggerAction?.openingType(),
                status = eotMessage.status
            )
        }
    }

}
