// Stand-in for the mobile-keys SDK's network reader parameters (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api.network;

public class NetworkParameters {
    private final int connectionTimeout;
    private final int packetTimeout;

    /** Both timeouts in milliseconds. */
    public NetworkParameters(int connectionTimeout, int packetTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.packetTimeout = packetTimeout;
    }

    public int connectionTimeout() {
        return connectionTimeout;
    }

    public int packetTimeout() {
        return packetTimeout;
    }
}
