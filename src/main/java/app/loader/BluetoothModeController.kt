package app.loader

import com.assaabloy.mobilekeys.api.ble.BluetoothMode

open class BluetoothModeController {

    interface ModeListener {
        fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode)
        fun onSettled()
    }

    private var listener: ModeListener? = null

    fun setListener(listener: ModeListener) {
        this.listener = listener
    }

    fun notifyModeChanged(previous: BluetoothMode, current: BluetoothMode) {
        listener?.onModeChanged(previous, current)
    }

    fun notifySettled() {
        listener?.onSettled()
    }

    fun clearListener() {
        listener = null
    }
}
