/*
 * A third bound property reference over a ReaderSessionManager's ReaderState. Its get and set are
 * routed to readState and writeState, as in ModeLinkProperty and ModeSettingProperty.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class ModeValueProperty(receiver: ReaderSessionManager) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderSessionManager.readState(receiver as ReaderSessionManager)

    override val name: String get() =
        StringDecoder.decodeChars(
            "",
            (BitMaskProvider.mask() xor 0x63ad8a9d).toChar(),
            (XorKeyA.key() xor 0x31927922).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f27.toInt()).toChar(),
        )

    /**
     * Names ReaderSessionManager as the declaring class, looked up through Reflection.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderSessionManager::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeChars(
            "",
            (CharMixerTwo.mix() xor 0x17f6d9e5).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f08.toInt()).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f20.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        ReaderSessionManager.writeState(receiver as ReaderSessionManager, value as ReaderState)
    }
}
