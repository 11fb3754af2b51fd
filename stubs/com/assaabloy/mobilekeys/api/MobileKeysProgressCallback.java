// Stand-in for the mobile-keys SDK's transaction callback with progress (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public interface MobileKeysProgressCallback extends MobileKeysCallback {
    void handleMobileKeysTransactionProgress(ProgressEvent progressEvent);
}
