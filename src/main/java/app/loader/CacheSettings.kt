/*
 * Open base for cache settings that passes its key reference and pairs straight to ApiErrorBase.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef

open class CacheSettings(
  keyRef: KeyRef,
  vararg pairs: Pair<String, Any>
) : ApiErrorBase(keyRef, *pairs)
