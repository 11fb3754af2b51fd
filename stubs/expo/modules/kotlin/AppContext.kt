// Stand-in for Expo's AppContext (what a module sees of its React Native host); not the real Expo
// code. The host supplies the React context, the current activity and where events go.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.os.Bundle

class AppContext(
  val reactContext: Context?,
  private val activityProvider: () -> Activity?,
  private val eventSink: (name: String, body: Bundle?) -> Unit
) {
  val currentActivity: Activity?
    get() = activityProvider()

  internal fun emit(name: String, body: Bundle?) = eventSink(name, body)
}
