/*
 * A cache setting on the page-count key reference carrying one pair: the page key mapped to the
 * given count.
 */
package app.loader

import app.loader.SettingsProvider.KeyRef

/**
 * Reading pageKey here first initializes the companion, so the pair uses the init-block value; for
 * example, PageCountSetting(3) passes (pageKey, 3).
 */
class PageCountSetting(keyCount: Int) : CacheSettings(
  KeyRef.pageCountKeyRef,
  pageKey to keyCount
) {
  companion object {
    var pageKey: String = StringCipher.decodeTwo(
        "",
        (CipherSalt.value() xor 0x319279af).toChar(),
        (CipherSalt.value() xor 0x31927909).toChar()
    )
      private set

    init {
      pageKey = StringCipher.decodeThree(
          "",
          (CipherMask.value() xor 0x63ad8a54).toChar(),
          (CipherPad.value() xor 0x81df2fbf.toInt()).toChar(),
          (CipherPad.value() xor 0x81df2f23.toInt()).toChar()
      )
    }
  }
}
