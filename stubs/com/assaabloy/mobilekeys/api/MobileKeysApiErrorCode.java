// Stand-in for the mobile-keys SDK's public error codes (outside code no registry serves); not the
// vendor's code. Holds the codes the project's files name.
package com.assaabloy.mobilekeys.api;

public enum MobileKeysApiErrorCode {
    INTERNAL_ERROR,
    /** The invitation code given to endpoint setup is not a valid code. */
    INVALID_INVITATION_CODE,
    /** The operation needs an endpoint that was set up, and there is none. */
    ENDPOINT_NOT_SETUP,
    /** The endpoint's stored data cannot be read back. */
    VAULT_CORRUPT,
    /** The device cannot hold mobile keys. */
    DEVICE_NOT_ELIGIBLE
}
