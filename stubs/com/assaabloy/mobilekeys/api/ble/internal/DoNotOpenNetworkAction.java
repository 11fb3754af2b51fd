// Stand-in for the mobile-keys SDK's action run when a reader that may only be opened over the
// network cannot be (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble.internal;

public interface DoNotOpenNetworkAction {
    void run();
}
