package app.loader;

import android.content.Context;

public class PermissionUtils {
   private PermissionUtils() {
   }

   public static final boolean hasPermission(Context context, String permission) {
      return context.checkSelfPermission(permission) == 0;
   }
}
