package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class ModeValueProperty(receiver: ReaderSession2) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderSession2.readState(receiver as ReaderSession2)

    override fun getName(): String =
        StringDecoder.decodeChars(
            "",
            (BitMaskProvider.mask() xor 0x63ad8a9d).toChar(),
            (XorKeyA.key() xor 0x31927922).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f27.toInt()).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderSession2::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeChars(
            "",
            (CharMixerTwo.mix() xor 0x17f6d9e5).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f08.toInt()).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f20.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        ReaderSession2.writeState(receiver as ReaderSession2, value as ReaderState)
    }
}
