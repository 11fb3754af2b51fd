/*
 * Exposes a ReaderController's centralSession as a bound, mutable property reference. get and set
 * read and write that field through the stored receiver, and the owner is the ReaderController
 * class. The name and signature are built on every call by StringDecoder from characters formed by
 * XOR-ing fixed constants with seed values.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ConnectionProperty(receiver: ReaderController) : MutablePropertyReference0(
    receiver
) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ReaderController::class.java)
    }

    override val name: String
        get() {
            return StringDecoder.decodeChars(
                "",
                (XorSeed.value() xor 0x319279b7).toChar(),
                (XorMask.value() xor 0x17f6d9ec).toChar(),
                (XorSeed.value() xor 0x31927907).toChar()
            )
        }

    override fun getSignature(): String {
        return StringDecoder.decodeTail(
            "",
            (XorBase.value() xor 0x81df2f44.toInt()).toChar(),
            (XorBase.value() xor 0x81df2f22.toInt()).toChar()
        )
    }

    override fun get(): Any? {
        return (this.receiver as ReaderController).centralSession
    }

    /**
     * A null value, or a value that is not a BleScanController, fails the cast and throws before
     * the field is written.
     */
    override fun set(value: Any?) {
        (this.receiver as ReaderController).centralSession = value as BleScanController
    }
}
