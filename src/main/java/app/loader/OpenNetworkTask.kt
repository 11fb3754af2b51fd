/*
 * A Runnable that makes one opening attempt for a reader. The network try comes first, and its
 * boolean result alone decides whether the BLE action or the failure report runs.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

/** Opens a reader over the network; if that fails, over BLE when allowed, else the opening failed. */
internal class OpenNetworkTask(
    private val controller: BleScanController,
    private val fallbackToBle: Boolean,
    private val reader: Reader,
    private val openingType: OpeningType
) : Runnable {
    override fun run() {
        // A true result ends the task here, so after a successful network open neither the BLE
        // action nor the failure callback follows.
        if (BleScanController.openOverNetwork(controller, reader)) {
            return
        }
        if (fallbackToBle) {
            BleScanController.dispatchOpeningAction(controller, OpeningTriggerAction.openReader(reader, openingType))
        } else {
            controller.onReaderConnectionFailed(reader, openingType, OpeningStatus.READER_FAILURE)
        }
    }
}
