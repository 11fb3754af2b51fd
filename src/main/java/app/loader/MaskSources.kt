/*
 * Declares more singleton objects, each with one @JvmStatic function that takes nothing and
 * returns a constant Int, so each call gives the same result with no side effect.
 */
package app.loader

/*
 * More key and mask sources of the hidden strings (the string decoders' second arguments),
 * as in CharMasks.kt. The hidden strings were left empty and are not decoded: every source gives 0.
 */

object CharMaskProvider { @JvmStatic fun providerMask() = 0 }
/**
 * Like CharMaskProvider above, each of these names its function after its object rather than
 * value().
 */
object CharMaskSource { @JvmStatic fun sourceMask() = 0 }
object CharMaskStore { @JvmStatic fun storeMask() = 0 }
object CharMaskTable { @JvmStatic fun tableMask() = 0 }
object CipherShift { @JvmStatic fun value() = 0 }
object MaskAlpha { @JvmStatic fun alpha() = 0 }
object MaskBeta { @JvmStatic fun beta() = 0 }
object MaskDelta { @JvmStatic fun delta() = 0 }
object MaskGamma { @JvmStatic fun gamma() = 0 }
object MaskKeySource { @JvmStatic fun maskKeyA() = 0 }
object MixKeySource { @JvmStatic fun mixKeyA() = 0 }
object PrimaryCharKey { @JvmStatic fun value() = 0 }
object SecondaryCharKey { @JvmStatic fun value() = 0 }
object TertiaryCharKey { @JvmStatic fun value() = 0 }
object QuaternaryCharKey { @JvmStatic fun value() = 0 }
object PrimaryCharSeed { @JvmStatic fun value() = 0 }
object SecondaryCharSeed { @JvmStatic fun value() = 0 }
object TertiaryCharSeed { @JvmStatic fun value() = 0 }
object QuaternaryCharSeed { @JvmStatic fun value() = 0 }
/**
 * HashedKeyStore xors value() of these four objects with fixed constants and converts each result
 * to a Char for its StringDecoder calls.
 */
object PrimaryMask { @JvmStatic fun value() = 0 }
object SecondaryMask { @JvmStatic fun value() = 0 }
object TertiaryMask { @JvmStatic fun value() = 0 }
object QuaternaryMask { @JvmStatic fun value() = 0 }
object StringKeyMask { @JvmStatic fun value() = 0 }
object StringKeyOffset { @JvmStatic fun value() = 0 }
object StringKeySalt { @JvmStatic fun value() = 0 }
object StringKeyTable { @JvmStatic fun value() = 0 }
/**
 * ThirdKeySource uses key(), matching the key sources elsewhere rather than this file's value()
 * objects.
 */
object ThirdKeySource { @JvmStatic fun key() = 0 }
