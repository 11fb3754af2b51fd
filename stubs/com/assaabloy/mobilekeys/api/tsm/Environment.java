// Stand-in for the mobile-keys SDK's server environment (its code, host and pinned public key)
// (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.tsm;

public class Environment {
    private final int code;
    private final String host;
    private final String publicKey;

    public Environment(int code, String host, String publicKey) {
        this.code = code;
        this.host = host;
        this.publicKey = publicKey;
    }

    public int code() {
        return code;
    }

    public String host() {
        return host;
    }

    public String publicKey() {
        return publicKey;
    }
}
