/*
 * Reports debug state: isTestMode always returns false, and isDebuggable tests the debuggable bit
 * in the application's flags.
 */
package app.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtils {
  private DebugUtils() {
    // Intentional
  }

  public static boolean isTestMode() {
    return false;
  }

  public static boolean isDebuggable(Context context) {
    ApplicationInfo appInfo = context.getApplicationInfo();
    return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
