package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class ModeSettingProperty(receiver: ReaderSession2) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderSession2.readState(receiver as ReaderSession2)

    override fun getName(): String =
        StringDecoder.decodeTail(
            "",
            (XorKeyA.key() xor 0x31927992).toChar(),
            (BitMaskProvider.mask() xor 0x63ad8a32).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderSession2::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeChars(
            "",
            (XorKeyA.key() xor 0x31927975).toChar(),
            (XorKeyA.key() xor 0x319279fc).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f21.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        ReaderSession2.writeState(receiver as ReaderSession2, value as ReaderState)
    }
}
