// Stand-in for the mobile-keys SDK's outcome of a reader opening (outside code no registry serves);
// not the vendor's code. Holds the statuses the project's files name.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningStatus {
    SUCCESS,
    BUSY,
    TIMED_OUT,
    BLUETOOTH_COMMUNICATION_FAILED,
    READER_FAILURE
}
