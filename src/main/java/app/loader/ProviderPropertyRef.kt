/*
 * Gives reflective get and set access to one ReaderController instance's peripheralSession
 * property, as a zero-argument mutable property reference bound to that receiver.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class ProviderPropertyRef(receiver: ReaderController?) : MutablePropertyReference0(receiver) {
    /**
     * Both accessors cast the stored receiver, so a null receiver throws; set also throws if the
     * value is null or not a ReaderSessionManager.
     */
    override fun get() = (receiver as ReaderController).peripheralSession
    override fun set(value: Any?) {
        (receiver as ReaderController).peripheralSession = value as ReaderSessionManager
    }
    override fun getOwner(): KDeclarationContainer = ReaderController::class
    /**
     * The name and signature strings are decoded afresh on every call rather than cached.
     */
    override val name get() = StringDecoder.decodeWithTwoKeys("",
        (QuaternaryKeySeed.seed() xor 0x81df2f6f.toInt()).toChar(),
        (PrimaryKeySeed.seed() xor 0x31927903).toChar())
    override fun getSignature(): String = StringDecoder.decodeWithThreeKeys("",
        (PrimaryKeySeed.seed() xor 0x319279ef).toChar(),
        (PrimaryKeySeed.seed() xor 0x319279d6).toChar(),
        (PrimaryKeySeed.seed() xor 0x31927901).toChar())
}
