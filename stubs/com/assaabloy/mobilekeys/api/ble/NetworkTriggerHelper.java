// Stand-in for the mobile-keys SDK's network check for network openings (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkTriggerHelper {
    private NetworkTriggerHelper() {
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
