// Stand-in for the mobile-keys SDK's reader found in a BLE scan (outside code no registry serves);
// not the vendor's code. app.loader's reader devices implement it.
package com.assaabloy.mobilekeys.api.ble;

import java.util.Collection;

public interface Reader {
    /** The name the reader advertises. */
    String getName();

    /** The reader's Bluetooth address. */
    String address();

    /** When the scan saw the reader, oldest first (milliseconds). */
    Collection<Long> scanHistory();

    /** The scan response data of the reader's last advertisement, null when it sent none. */
    byte[] getOptionalScanResponseData();

    boolean isNetworkSupported();

    /** The reader's network address (host and port), when it can be opened over the network. */
    String networkAddress();

    boolean isEnhancedTapSupported();

    boolean isNfcTapPreferred();
}
