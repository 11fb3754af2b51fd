/*
 * Switches the reader controller into BLE peripheral mode. This happens only when NFC HCE is off,
 * BLE is enabled, a BLE session exists and the scan controller reports ready; if any check fails,
 * run returns without changing anything.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;

public final class PeripheralModeTask implements Runnable {
    public final ReaderController controller;

    public PeripheralModeTask(ReaderController readerController) {
        this.controller = readerController;
    }

    @Override
    public final void run() {
        if (NfcSupportHelper.isNfcHceEnabled(ReaderController.getContext(this.controller)) || !BleSupportHelper.isBleEnabled(ReaderController.getContext(this.controller)) || ReaderController.getBleSessionRef(this.controller) == null || !ReaderController.getScanController(this.controller).isReady()) {
            return;
        }
        this.controller.setMode(BluetoothMode.PERIPHERAL);
        this.controller.setModeAndReset(BluetoothMode.PERIPHERAL, false);
    }
}
