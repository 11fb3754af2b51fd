// Stand-in for the mobile-keys SDK's factory of per-reader signal filters (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

public interface SignalFilterCreator {
    SignalFilter createFilter(String readerAddress);
}
