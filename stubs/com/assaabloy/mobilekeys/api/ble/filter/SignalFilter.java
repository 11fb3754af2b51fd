// Stand-in for the mobile-keys SDK's filter of a device's signal strength readings (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble.filter;

public interface SignalFilter {
    /** Takes a reading made at timeMillis and gives the filtered value. */
    double filter(double value, long timeMillis);
}
