// Stand-in for the mobile-keys SDK's BLE scanner interface (outside code no registry serves); not the
// vendor's code. app.loader.BleScanController implements it.
package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

public interface BleScanner {
    ScanConfiguration getScanConfiguration();

    List<Reader> listReaders();

    /** Opens a reader in range over BLE. */
    void open(Reader reader, OpeningType type);
}
