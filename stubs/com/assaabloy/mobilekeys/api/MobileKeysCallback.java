// Stand-in for the mobile-keys SDK's transaction callback (outside code no registry serves); not
// the vendor's code.
package com.assaabloy.mobilekeys.api;

public interface MobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(MobileKeysException exception);
}
