// Stand-in for the credential SDK's constants (outside code no registry serves); not the vendor's
// code. The application identifiers are the stand-in's own (proprietary, unregistered range F0).
package com.assaabloy.seos.access.util;

public final class SeosConstants {
    private static final byte[] APPLET_AID = {(byte) 0xF0, 0x53, 0x4C, 0x44, 0x52, 0x01};
    private static final byte[] FILE_SYSTEM_APPLET_AID = {(byte) 0xF0, 0x53, 0x4C, 0x44, 0x52, 0x02};

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        return APPLET_AID.clone();
    }

    public static byte[] getSeosFileSystemAppletAid() {
        return FILE_SYSTEM_APPLET_AID.clone();
    }
}
