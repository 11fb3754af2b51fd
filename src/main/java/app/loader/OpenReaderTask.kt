/*
 * Runnable that, when run, has the given BleScanController dispatch an open-reader trigger for one
 * reader and opening type.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

internal class OpenReaderTask(private val controller: BleScanController, private val reader: Reader, private val openingType: OpeningType) : Runnable {
    /**
     * The action is built each time run is called, not at construction.
     */
    override fun run() {
        BleScanController.dispatchOpeningAction(
            controller,
            OpeningTriggerAction.openReader(reader, openingType)
        )
    }
}
