// Stand-in for the mobile-keys SDK's Android component helpers (outside code no registry serves);
// not the vendor's code.
package com.assaabloy.mobilekeys.api.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public final class AndroidComponentUtil {
    private AndroidComponentUtil() {
    }

    /** Enables or disables a component of this application, without killing the application. */
    public static void toggleComponent(Context context, Class<?> component, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /** Whether the component is enabled: its explicit state, else the manifest's (false when it is not declared). */
    public static boolean isComponentEnabled(Context context, Class<?> component) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName name = new ComponentName(context, component);
        switch (packageManager.getComponentEnabledSetting(name)) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                try {
                    ServiceInfo info = packageManager.getServiceInfo(name, PackageManager.MATCH_DISABLED_COMPONENTS);
                    return info.enabled;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            default:
                return false;
        }
    }

    /** Whether a service of this class is running in this application. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
