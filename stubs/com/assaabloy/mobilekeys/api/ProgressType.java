// Stand-in for the mobile-keys SDK's transaction progress steps (outside code no registry serves);
// not the vendor's code. The names are the ones com.selbevia.origo.api.OrigoProgressType maps.
package com.assaabloy.mobilekeys.api;

public enum ProgressType {
    ENDPOINT_SETUP,
    ENDPOINT_TEARDOWN,
    ENDPOINT_UPDATE,
    MOBILE_KEY_ISSUE,
    MOBILE_KEY_UPDATE,
    MOBILE_KEY_REVOKE
}
