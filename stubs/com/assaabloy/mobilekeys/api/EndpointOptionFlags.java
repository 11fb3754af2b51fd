// Stand-in for the mobile-keys SDK's option flags of an endpoint (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api;

public final class EndpointOptionFlags {
    private final int flags;

    public EndpointOptionFlags(int flags) {
        this.flags = flags;
    }

    public int value() {
        return flags;
    }

    public boolean isSet(int flag) {
        return (flags & flag) == flag;
    }

    @Override
    public String toString() {
        return "EndpointOptionFlags(0x" + Integer.toHexString(flags) + ")";
    }
}
