// Stand-in for the mobile-keys SDK's kinds of reader connection events (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public enum ReaderConnectionEventType {
    OPENED,
    CLOSED,
    INFO
}
