/*
 * Holds Kotlin objects whose functions each return the Int constant 0. @JvmStatic lets Java code
 * call them as plain static methods, such as CharSeed.value(), with no INSTANCE field.
 */
package app.loader

/*
 * Key and mask sources of the hidden strings (the string decoders' second arguments).
 * The hidden strings were left empty and are not decoded: every source gives 0.
 */

object CharKeyOne { @JvmStatic fun maskA() = 0; @JvmStatic fun maskD() = 0; @JvmStatic fun partC() = 0 }
object CharKeyTwo { @JvmStatic fun maskB() = 0; @JvmStatic fun partD() = 0 }
/**
 * Shares the function name maskD with CharKeyOne, so a caller picks one by naming the object.
 */
object CharKeyThree { @JvmStatic fun maskD() = 0; @JvmStatic fun maskE() = 0; @JvmStatic fun partA() = 0 }
object CharKeyFour { @JvmStatic fun mask() = 0; @JvmStatic fun maskA() = 0; @JvmStatic fun maskC() = 0; @JvmStatic fun partB() = 0 }
object CharMask { @JvmStatic fun value() = 0 }
object CharMask17f6 { @JvmStatic fun seed() = 0 }
object CharMask3192 { @JvmStatic fun seed() = 0 }
object CharMask63ad { @JvmStatic fun seed() = 0 }
object CharMask81df { @JvmStatic fun seed() = 0 }
object CharMaskAlpha { @JvmStatic fun mask() = 0 }
object CharMaskBeta { @JvmStatic fun mask() = 0 }
object CharMaskDelta { @JvmStatic fun mask() = 0 }
object CharMixer { @JvmStatic fun mixValue() = 0 }
object CharOffset { @JvmStatic fun value() = 0 }
object CharSalt { @JvmStatic fun value() = 0 }
object CharSeed { @JvmStatic fun value() = 0 }
/**
 * CipherMask and XorMask each have two functions, mask and value, and both give the same constant.
 */
object CipherMask { @JvmStatic fun mask() = 0; @JvmStatic fun value() = 0 }
object CipherPad { @JvmStatic fun value() = 0 }
object CipherSalt { @JvmStatic fun value() = 0 }
object CipherSeed { @JvmStatic fun seed() = 0 }
object ConstantSource { @JvmStatic fun constant() = 0 }
object DecoderMask { @JvmStatic fun key() = 0 }
object DecoderOffset { @JvmStatic fun key() = 0 }
object DecoderSalt { @JvmStatic fun key() = 0 }
object DecoderSeed { @JvmStatic fun key() = 0 }
object FirstCharKey { @JvmStatic fun value() = 0 }
object SecondCharKey { @JvmStatic fun value() = 0 }
object ThirdCharKey { @JvmStatic fun value() = 0 }
object PrimaryDecodeKey { @JvmStatic fun value() = 0 }
object SecondaryDecodeKey { @JvmStatic fun value() = 0 }
object PrimaryKeySeed { @JvmStatic fun seed() = 0 }
object SecondaryKeySeed { @JvmStatic fun seed() = 0 }
object TertiaryKeySeed { @JvmStatic fun seed() = 0 }
object QuaternaryKeySeed { @JvmStatic fun seed() = 0 }
object XorBase { @JvmStatic fun value() = 0 }
object XorKeySource { @JvmStatic fun xorKey() = 0 }
object XorKeyWithMasks { @JvmStatic fun maskKey() = 0 }
object XorMask { @JvmStatic fun mask() = 0; @JvmStatic fun value() = 0 }
