package app.loader;

import android.content.Context;
import android.os.Build;

/**
 * Whether this device can keep the SDK's encrypted settings (Android 6.0 or later).
 */
public final class EnvironmentCheck {

    private EnvironmentCheck() {
    }

    public static boolean isSupported(Context context) {
        // The context is unused, and only the API level decides; M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
