/*
 * Reports whether the device is interactive by casting a system service, named by a
 * runtime-decoded string, to PowerManager and calling isInteractive.
 */
package app.loader;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenUtils {
  private ScreenUtils() {
    // Intentionally left blank
  }

  public static boolean isScreenOn(Context context) {
    PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decodeTail("", (char)(CharMixerTwo.mixChar()^0x17f6d927), (char)(CharMixerTwo.mixChar()^0x17f6d9db)));
    return pm.isInteractive();
  }
}
