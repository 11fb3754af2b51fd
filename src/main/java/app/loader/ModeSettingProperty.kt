/*
 * A second bound reference onto the same ReaderState of a ReaderSessionManager as
 * ModeLinkProperty, so for one manager, a write through either reference changes what both read.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class ModeSettingProperty(receiver: ReaderSessionManager) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderSessionManager.readState(receiver as ReaderSessionManager)

    override val name: String get() =
        StringDecoder.decodeTail(
            "",
            (XorKeyA.key() xor 0x31927992).toChar(),
            (BitMaskProvider.mask() xor 0x63ad8a32).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderSessionManager::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeChars(
            "",
            (XorKeyA.key() xor 0x31927975).toChar(),
            (XorKeyA.key() xor 0x319279fc).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f21.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        // Casting to ReaderState throws for any other value, and the stored state is then left
        // unchanged.
        ReaderSessionManager.writeState(receiver as ReaderSessionManager, value as ReaderState)
    }
}
