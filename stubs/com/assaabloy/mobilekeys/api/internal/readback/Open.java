// Stand-in for the mobile-keys SDK's readback "open" request body (outside code no registry serves);
// not the vendor's code. Serialised to JSON with Gson.
package com.assaabloy.mobilekeys.api.internal.readback;

public class Open {
    private final String appId;
    private final String keyId;

    public Open(String appId, String keyId) {
        this.appId = appId;
        this.keyId = keyId;
    }
}
