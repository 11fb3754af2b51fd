/*
 * Groups more constant static functions. The first four objects hold many each (ten, twelve,
 * eleven and twelve), the rest one each except XorSeed's two. Functions with the same name in
 * different objects, such as getKey in four of them, are separate members, so a call must name the
 * right object.
 */
package app.loader

/*
 * Key and mask sources of the hidden strings (the string decoders' key arguments), as in
 * CharMasks.kt. The hidden strings were left empty and are not decoded: every source gives 0.
 */

object BitMaskProvider {
    @JvmStatic fun bitA() = 0; @JvmStatic fun bitMask() = 0; @JvmStatic fun getKey() = 0
    @JvmStatic fun keyPartB() = 0; @JvmStatic fun mask() = 0; @JvmStatic fun mask1() = 0
    @JvmStatic fun mask3() = 0; @JvmStatic fun maskA() = 0; @JvmStatic fun nextMaskC() = 0
    @JvmStatic fun seedA() = 0
}
object CharMixerTwo {
    @JvmStatic fun getKey() = 0; @JvmStatic fun keyPartC() = 0; @JvmStatic fun mask() = 0
    @JvmStatic fun mask4() = 0; @JvmStatic fun maskB() = 0; @JvmStatic fun mix() = 0
    @JvmStatic fun mixA() = 0; @JvmStatic fun mixB() = 0; @JvmStatic fun mixChar() = 0
    @JvmStatic fun mixKey() = 0; @JvmStatic fun nextMixB() = 0; @JvmStatic fun seedB() = 0
}
/**
 * ConstantSourceD's mask1 and mask2 are distinct from BitMaskProvider.mask1 and XorKeyA.mask2.
 */
object ConstantSourceD {
    @JvmStatic fun const1() = 0; @JvmStatic fun constA() = 0; @JvmStatic fun constant() = 0
    @JvmStatic fun constantC() = 0; @JvmStatic fun constantValue() = 0; @JvmStatic fun getKey() = 0
    @JvmStatic fun keyPartD() = 0; @JvmStatic fun mask1() = 0; @JvmStatic fun mask2() = 0
    @JvmStatic fun nextKeyD() = 0; @JvmStatic fun source() = 0
}
/**
 * XorKeyA has both key() and getKey(), two separate members.
 */
object XorKeyA {
    @JvmStatic fun getKey() = 0; @JvmStatic fun key() = 0; @JvmStatic fun keyA() = 0
    @JvmStatic fun keyPartA() = 0; @JvmStatic fun mask() = 0; @JvmStatic fun mask2() = 0
    @JvmStatic fun mask3() = 0; @JvmStatic fun nextKeyA() = 0; @JvmStatic fun seedC() = 0
    @JvmStatic fun xorA() = 0; @JvmStatic fun xorD() = 0; @JvmStatic fun xorKey() = 0
}
object XorKeyB { @JvmStatic fun keyB() = 0 }
object XorSalt { @JvmStatic fun salt() = 0 }
object XorSeed { @JvmStatic fun seed() = 0; @JvmStatic fun value() = 0 }
/**
 * The four XorKey objects, like the KeyMask and cipher seed groups below, each expose a single
 * value().
 */
object XorKey17f6 { @JvmStatic fun value() = 0 }
object XorKey3192 { @JvmStatic fun value() = 0 }
object XorKey63ad { @JvmStatic fun value() = 0 }
object XorKey81df { @JvmStatic fun value() = 0 }
/**
 * These key sources expose key(), not value(); calls must match each object's own function name.
 */
object FirstKeySource { @JvmStatic fun key() = 0 }
object SecondKeySource { @JvmStatic fun key() = 0 }
object FourthKeySource { @JvmStatic fun key() = 0 }
object PrimaryKeySource { @JvmStatic fun key() = 0 }
object SecondaryKeySource { @JvmStatic fun key() = 0 }
object TertiaryKeySource { @JvmStatic fun key() = 0 }
object KeyMask { @JvmStatic fun value() = 0 }
object KeyMask17f6 { @JvmStatic fun value() = 0 }
object KeyMask3192 { @JvmStatic fun value() = 0 }
object KeyMask63ad { @JvmStatic fun value() = 0 }
object KeyMask81df { @JvmStatic fun value() = 0 }
object KeyOffset { @JvmStatic fun value() = 0 }
object KeySeed { @JvmStatic fun value() = 0 }
object KeyShift { @JvmStatic fun value() = 0 }
object PrimaryCipherSeed { @JvmStatic fun value() = 0 }
object SecondaryCipherSeed { @JvmStatic fun value() = 0 }
object TertiaryCipherSeed { @JvmStatic fun value() = 0 }
object SaltProvider { @JvmStatic fun salt() = 0 }
object StringKey { @JvmStatic fun value() = 0 }
object StringMask { @JvmStatic fun value() = 0 }
object StringSalt { @JvmStatic fun value() = 0 }
object StringSeed { @JvmStatic fun value() = 0 }
/**
 * These four object and function names contain non-ASCII letters and must be copied exactly, since
 * a look-alike character would name another member.
 */
object u3c3u3c3u3c3u3cdu3c3u3c3u3c3 { @JvmStatic fun ѭѭ046Dѭ046Dѭ046D() = 0 }
object u3c3u3c3u3cdu3c3u3c3u3c3u3c3 { @JvmStatic fun ѭѭ046D046Dѭѭ046D() = 0 }
object u3c3u3cdu3c3u3c3u3c3u3c3u3c3 { @JvmStatic fun ѭѭѭ046Dѭѭ046D() = 0 }
object u3c3u3cdu3cdu3c3u3c3u3c3u3c3 { @JvmStatic fun ѭ046Dѭ046D046Dѭ046D() = 0 }
