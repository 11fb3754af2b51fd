/*
 * Declares callbacks for a session starting, stopping and reporting events, plus a helper that
 * forwards an event to a listener.
 */
package app.loader;

import android.content.Intent;

public interface SessionEventListener {
   void onSessionStarted(String name, Intent intent);

   void onSessionStopped(String name);

   void onSessionEvent(String name, Intent intent);

   final class BleSessionActions {
      /**
       * Forwards the event to onSessionEvent, replacing the intent with null when the flag bit of
       * value 2 is set. Any non-null defaultArgs is rejected with an
       * UnsupportedOperationException.
       */
      public static void dispatch(SessionEventListener receiver, String name, Intent intent, int flags, Object defaultArgs) {
         if (defaultArgs != null) {
            throw new UnsupportedOperationException(StringDecoder.decodeChars("", (char)(BitMaskProvider.mask3() ^ 0x17f6d9cc), (char)(CharMixerTwo.mask4() ^ 0x63ad8a52), (char)(CharMixerTwo.mask4() ^ 0x63ad8a36)));
         } else {
            Intent value = (flags & 2) != 0 ? null : intent;
            receiver.onSessionEvent(name, value);
         }
      }
   }
}
