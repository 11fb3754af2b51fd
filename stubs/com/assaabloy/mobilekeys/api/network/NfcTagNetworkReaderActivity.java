// Stand-in for the mobile-keys SDK's activity that opens network readers from NFC tags (outside code
// no registry serves); not the vendor's code. Only the switch the project's files use is kept.
package com.assaabloy.mobilekeys.api.network;

public class NfcTagNetworkReaderActivity {
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        NfcTagNetworkReaderActivity.enabled = enabled;
    }
}
