// Stand-in for Expo's ReactActivityLifecycleListener (the host's activity lifecycle hooks); not
// the real Expo code. The host calls these as its activity is created, resumed and paused.
package expo.modules.core.interfaces

import android.app.Activity
import android.os.Bundle

interface ReactActivityLifecycleListener {
  fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

  fun onResume(activity: Activity?) {}

  fun onPause(activity: Activity?) {}
}
