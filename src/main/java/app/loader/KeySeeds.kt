/*
 * Declares singleton objects whose functions take no arguments and return a constant Int.
 * @JvmStatic also makes each one a static method of its object's class, so Java and Kotlin callers
 * reach it by the same name.
 */
package app.loader

/*
 * Key and mask sources of the hidden strings (the string decoders' second arguments), as in
 * CharMasks.kt. The hidden strings were left empty and are not decoded: every source gives 0.
 */

object CharMaskPrimary { @JvmStatic fun seed() = 0; @JvmStatic fun value() = 0 }
/**
 * CharMaskSecondary offers only seed(), unlike the primary, tertiary and quaternary objects beside
 * it, which also have value().
 */
object CharMaskSecondary { @JvmStatic fun seed() = 0 }
object CharMaskTertiary { @JvmStatic fun seed() = 0; @JvmStatic fun value() = 0 }
object CharMaskQuaternary { @JvmStatic fun seed() = 0; @JvmStatic fun value() = 0 }
object CharMixerOne { @JvmStatic fun mix() = 0 }
object CharMixerThree { @JvmStatic fun mix() = 0 }
object CharMixerFour { @JvmStatic fun mix() = 0 }
/**
 * The four objects from here each expose one function whose name differs from the usual seed(), so
 * callers must use these exact names.
 */
object CloseKeySeed { @JvmStatic fun closeSeed() = 0 }
object CommonKeySeed { @JvmStatic fun commonSeed() = 0 }
object NameKeySeed { @JvmStatic fun nameSeed() = 0 }
object StateKeySeed { @JvmStatic fun stateSeed() = 0 }
object DecodeSeed17f6 { @JvmStatic fun seed() = 0 }
object DecodeSeed3192 { @JvmStatic fun seed() = 0 }
object DecodeSeed81df { @JvmStatic fun seed() = 0 }
object DecoderKey { @JvmStatic fun value() = 0 }
object KeySeedAlpha { @JvmStatic fun seed() = 0 }
object KeySeedBeta { @JvmStatic fun seed() = 0 }
object KeySeedGamma { @JvmStatic fun seed() = 0 }
object KeySeedDelta { @JvmStatic fun seed() = 0 }
object KeySource17f6 { @JvmStatic fun key() = 0 }
object KeySource3192 { @JvmStatic fun key() = 0 }
object KeySource63ad { @JvmStatic fun key() = 0 }
object KeySource81df { @JvmStatic fun key() = 0 }
object PrimaryCipherKey { @JvmStatic fun value() = 0 }
object SecondaryCipherKey { @JvmStatic fun value() = 0 }
object TertiaryCipherKey { @JvmStatic fun value() = 0 }
object QuaternaryCipherKey { @JvmStatic fun value() = 0 }
object SaltKeySource { @JvmStatic fun saltKey() = 0 }
object ShiftKeySource { @JvmStatic fun shiftKey() = 0 }
object XorOffset { @JvmStatic fun value() = 0 }
object XorPad { @JvmStatic fun pad() = 0 }
