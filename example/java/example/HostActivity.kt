package example

import androidx.core.app.ComponentActivity

/** The host app's activity: a LifecycleOwner, as React Native's activity is. */
class HostActivity : ComponentActivity()
