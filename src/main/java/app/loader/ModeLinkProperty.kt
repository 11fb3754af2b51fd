/*
 * Presents a ReaderSessionManager's ReaderState as a bound, mutable property reference through the
 * manager's static readState and writeState. ModeSettingProperty and ModeValueProperty target the
 * same pair and differ only in the name and signature they report.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class ModeLinkProperty(receiver: ReaderSessionManager) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderSessionManager.readState(receiver as ReaderSessionManager)

    override val name: String get() =
        StringDecoder.decodeTail(
            "",
            (ConstantSourceD.constant() xor 0x81df2f42.toInt()).toChar(),
            (BitMaskProvider.mask() xor 0x63ad8a31).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderSessionManager::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeTail(
            "",
            (ConstantSourceD.constant() xor 0x81df2fe6.toInt()).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f23.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        ReaderSessionManager.writeState(receiver as ReaderSessionManager, value as ReaderState)
    }
}
