// Stand-in for the mobile-keys SDK's listener of the key count (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api;

public interface MobileKeysListener {
    /** The number of keys on the endpoint changed to keysAmount. */
    void onMobileKeysChanged(int keysAmount);
}
