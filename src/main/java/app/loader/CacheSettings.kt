package app.loader

import app.loader.SettingsProvider.KeyRef

open class CacheSettings(
  override val keyRef: KeyRef,
  vararg pairs: Pair<String, Any>
) : SettingsProvider {
  override val values = pairs.toMap()
  override val defaults: Map<String, Number>
    get() = emptyMap()
}
