// Stand-in for Expo's Module base class; not the real Expo code. The host sets appContext, reads
// definition() and calls its functions by name; sendEvent hands events to the host.
package expo.modules.kotlin.modules

import android.os.Bundle
import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinition

  fun sendEvent(name: String, body: Bundle? = null) {
    appContext.emit(name, body)
  }
}
