/*
 * Contract for applying settings events, per-key counts, key registration, key removal and reset.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef

interface CacheOperations {
  fun applySettings(event: ApiErrorBase)
  fun setCount(key: String, value: Int)
  fun register(keyRef: KeyRef)
  fun reset()
  fun removeKey(key: String)
}
