// Stand-in for the mobile-keys SDK's action that opens a reader over the network (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble.internal;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public interface DoOpenNetworkAction {
    /** Opens the reader over the network; with fallbackToBle a failed network opening is tried over BLE. */
    void run(Reader reader, OpeningType openingType, boolean fallbackToBle);
}
