// Stand-in for the mobile-keys SDK's secure element change listener (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.secureelement;

public interface SecureElementListener {
    void onSecureElementChange();
}
