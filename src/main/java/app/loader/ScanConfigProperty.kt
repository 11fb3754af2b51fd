/*
 * A second bound, mutable property reference over a ReaderController's centralSession, with its
 * own decoded name and signature. Like ConnectionProperty, get and set pass straight through to
 * that one field on the stored receiver, so both references read and write the same value.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ScanConfigProperty(receiver: ReaderController) : MutablePropertyReference0(
    receiver
) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ReaderController::class.java)
    }

    override val name: String get() {
        return StringDecoder.decodeTail(
            "",
            (XorOffset.value() xor 0x63ad8ac8).toChar(),
            (XorOffset.value() xor 0x63ad8a32).toChar()
        )
    }

    override fun getSignature(): String {
        return StringDecoder.decodeChars(
            "",
            (XorSeed.value() xor 0x3192792d).toChar(),
            (XorMask.value() xor 0x17f6d929).toChar(),
            (XorBase.value() xor 0x81df2f24.toInt()).toChar()
        )
    }

    override fun get(): Any? {
        return (this.receiver as ReaderController).centralSession
    }

    /**
     * A null value, or one that is not a BleScanController, makes the cast throw, so the field
     * stays unchanged.
     */
    override fun set(value: Any?) {
        (this.receiver as ReaderController).centralSession = value as BleScanController
    }
}
