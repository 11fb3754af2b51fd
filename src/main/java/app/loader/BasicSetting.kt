/*
 * A cache setting bound to the basic key reference, with no extra pairs.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef

class BasicSetting : CacheSettings(KeyRef.basicKeyRef)
