// Stand-in for the mobile-keys SDK's receiver of events posted inside the SDK (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public interface EventReceiver {
    void onEvent(Object event);
}
