package app.loader;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;

public final class PeripheralModeTask implements Runnable {
    public final ReaderController bleSession;

    public PeripheralModeTask(ReaderController readerController) {
        this.bleSession = readerController;
    }

    @Override
    public final void run() {
        if (NfcSupportHelper.isNfcHceEnabled(ReaderController.getContext(this.bleSession)) || !BleSupportHelper.isBleEnabled(ReaderController.getContext(this.bleSession)) || ReaderController.getBleSessionRef(this.bleSession) == null || !ReaderController.getScanController(this.bleSession).isReady()) {
            return;
        }
        this.bleSession.setMode(BluetoothMode.PERIPHERAL);
        this.bleSession.setModeAndReset(BluetoothMode.PERIPHERAL, false);
    }
}
