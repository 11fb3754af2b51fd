/*
 * Holds at most one mode listener and forwards mode-change and settle notifications to it; any
 * notification sent while no listener is set is dropped.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

open class BluetoothModeController {

    interface ModeListener : ScanConfiguration.ModeListener {
        override fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode)
        override fun onSettled()
    }

    private var listener: ModeListener? = null

    /**
     * Replaces any earlier listener, so only the latest one receives events.
     */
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
