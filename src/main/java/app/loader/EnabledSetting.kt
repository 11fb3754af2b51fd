/*
 * A cache setting on the enabled key reference whose defaults map the shared enabled key to 1.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef

class EnabledSetting : CacheSettings(KeyRef.enabledKeyRef) {
  override val defaults: Map<String, Number>
    get() = mapOf(enabledKey to 1)

  companion object {
    var enabledKey: String = StringCipher.decodeTwo(
        "",
        (CipherPad.value() xor 0x81df2f34.toInt()).toChar(),
        (CipherPad.value() xor 0x81df2f20.toInt()).toChar()
    )
      private set

    // Runs after the property initializer above, so this value replaces the first one; the private
    // setter keeps all other code from changing it.
    init {
      enabledKey = StringCipher.decodeTwo(
          "",
          (CipherSalt.value() xor 0x319279bc).toChar(),
          (CipherPad.value() xor 0x81df2f2d.toInt()).toChar()
      )
    }
  }
}
