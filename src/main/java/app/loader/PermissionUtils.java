/*
 * Reports whether the app holds a runtime permission by comparing Context.checkSelfPermission with
 * PERMISSION_GRANTED, and the class cannot be instantiated.
 */
package app.loader;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
   private PermissionUtils() {
   }

   public static final boolean hasPermission(Context context, String permission) {
      return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
   }
}
