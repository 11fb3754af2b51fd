package app.loader

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.SessionState
import java.util.Locale

class BleScanController(
    controller: EventDispatcher,
    eventBus: TaskExecutor
) : BaseScanner, BleScanner, ReaderScanObserver, ReaderStateListener, EventDispatcher, BleSessionObserver, ReaderConnectionListener {
    private lateinit var sessionReport: BleSessionReport
    lateinit var holder: ActiveSession
    private val eventBus = eventBus

    private val controller = controller

    fun connect(function: () -> Unit) {
        if (!eventBus.isBusy()) {
            if (::holder.isInitialized) {
                holder.getDispatcherValue().setRunning(true)
            }
            eventBus.post(ConnectCallback2(this, function))
        } else {
            eventBus.post(ConnectCallback2(this, function))
        }
    }

    override fun cancelSession() {
        controller.cancelSession()
    }

    override fun onSessionStateChanged(state: SessionState) {
        if (state == SessionState.CLOSED) {
            sessionReport.onClose()
        } else {
            // Logs the state name with only its first letter in upper case
            sessionReport.logEvent(
                String.format(
                    StringDecoder.decodeTail(
                        "",
                        (0x63ad8a53 xor BitMaskProvider.seedA()).toChar(),
                        (0x31927904 xor XorKeyA.seedC()).toChar()
                    ),
                    "${state.name.substring(0, 1).uppercase(Locale.getDefault())}${
                        state.name.lowercase(Locale.getDefault())
                            .substring(1).replace(
                                StringDecoder.decodeTail(
                                    "",
                                    (0x319279c5 xor XorKeyA.seedC()).toChar(),
                                    (0x31927909 xor XorKeyA.seedC()).toChar()
                                ), StringDecoder.decodeTail(
                                    "",
                                    (0x31927918 xor XorKeyA.seedC()).toChar(),
                                    (0x17f6d9dd xor CharMixerTwo.seedB()).toChar()
                                )
                            )
                    }"
                )
            )
        }
    }

}
