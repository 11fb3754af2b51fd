/*
 * Wraps the ReaderSessionManager held by a ReaderController as a bound, mutable property
 * reference. Callers can read and replace it through Kotlin's property-reference API, and get and
 * set go through ReaderController's static peripheral-session accessors.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class HolderLinkProperty(receiver: ReaderController) :
    MutablePropertyReference0(receiver) {
    override fun get() = ReaderController.getPeripheralSession(receiver as ReaderController)

    /**
     * Each character is a provider's value XORed with a fixed constant and cut to a Char, so the
     * name is rebuilt on every access.
     */
    override val name: String get() =
        StringDecoder.decodeChars(
            "",
            (XorKeyA.key() xor 0x319279ef).toChar(),
            (CharMixerTwo.mix() xor 0x17f6d9b1).toChar(),
            (BitMaskProvider.mask() xor 0x63ad8a36).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderController::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeChars(
            "",
            (ConstantSourceD.constant() xor 0x81df2f3e.toInt()).toChar(),
            (XorKeyA.key() xor 0x319279a6).toChar(),
            (ConstantSourceD.constant() xor 0x81df2f23.toInt()).toChar(),
        )

    override fun set(value: Any?) {
        // Any value other than a ReaderSessionManager fails this cast and throws before the setter
        // runs.
        ReaderController.setPeripheralSession(receiver as ReaderController, value as ReaderSessionManager)
    }
}
