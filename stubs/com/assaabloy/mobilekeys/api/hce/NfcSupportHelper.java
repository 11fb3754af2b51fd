// Stand-in for the mobile-keys SDK's NFC support checks (outside code no registry serves); not the
// vendor's code.
package com.assaabloy.mobilekeys.api.hce;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

public final class NfcSupportHelper {
    private NfcSupportHelper() {
    }

    /** True when the device emulates cards over NFC (HCE) and its NFC adapter is switched on. */
    public static boolean isNfcHceEnabled(Context context) {
        if (context == null
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
            return false;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
