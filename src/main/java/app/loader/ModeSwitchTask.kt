package app.loader

import com.assaabloy.mobilekeys.api.ble.BluetoothMode

/** Starts the peripheral session created for a switch to dual mode. */
class ModeSwitchTask(private val controller: ReaderController) : Runnable {
    /**
     * This always asks for peripheral mode, whatever mode is active.
     */
    override fun run() {
        controller.onModeChanged(BluetoothMode.PERIPHERAL)
    }
}
