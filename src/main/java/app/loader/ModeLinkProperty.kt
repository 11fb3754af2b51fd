package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class ModeLinkProperty(receiver: ReaderSession2) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderSession2.readState(receiver as ReaderSession2)

    override fun getName(): String =
        StringDecoder.decodeTail(
            "",
            (ConstantSourceD.constant() xor 0x81df2f42.toInt()).toChar(),
            (BitMaskProvider.mask() xor 0x63ad8a31).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderSession2::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeTail(
            "",
            (ConstantSourceD.constant() xor 0x81df2fe6.toInt()).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f23.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        ReaderSession2.writeState(receiver as ReaderSession2, value as ReaderState)
    }
}
