/*
 * A cache setting on the missing-value key reference whose defaults map its key to -1.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef

class MissingValueSetting : CacheSettings(KeyRef.missingValueKeyRef) {
  override val defaults: Map<String, Number>
    get() = mapOf(missingValueKey to -1)

  companion object {
    var missingValueKey: String = StringCipher.decodeThree(
        "",
        (CipherShift.value() xor 0x17f6d9f7).toChar(),
        (CipherShift.value() xor 0x17f6d980).toChar(),
        (CipherSalt.value() xor 0x31927900).toChar()
    )
      private set

    // Companion init runs after the property initializer above, so this assignment is the key's
    // final value; only this class can change it.
    init {
      missingValueKey = StringCipher.decodeTwo(
          "",
          (CipherShift.value() xor 0x17f6d980).toChar(),
          (CipherMask.value() xor 0x63ad8a3d).toChar()
      )
    }
  }
}
