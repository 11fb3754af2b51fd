/*
 * Exposes the BleSession held by a ReaderController as a bound, mutable Kotlin property reference.
 * Reads and writes go through static accessors on ReaderController. The reported name and
 * signature are assembled one character at a time from masked constants, so reflection can
 * describe the property.
 */
package app.loader

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference whose name and signature are decoded at runtime.
class AdapterStateProperty(receiver: ReaderController) :
    MutablePropertyReference0(receiver) {
    /**
     * Reads through the receiver bound at construction; this cast holds because the constructor
     * accepts only a ReaderController.
     */
    override fun get() = ReaderController.readBleSession(receiver as ReaderController)

    override val name: String
        get() = StringDecoder.decodeChars(
            "",
            (XorKeyA.key() xor 0x3192796b).toChar(),
            (XorKeyA.key() xor 0x319279d5).toChar(),
            (XorKeyA.key() xor 0x31927906).toChar(),
        )

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ReaderController::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeChars(
            "",
            (BitMaskProvider.mask() xor 0x63ad8a6a).toChar(),
            (XorKeyA.key() xor 0x31927939).toChar(),
            (BitMaskProvider.mask() xor 0x63ad8a36).toChar(),
        )

    override fun set(value: Any?) {
        // A value that is not a BleSession throws ClassCastException before the controller is
        // called.
        ReaderController.assignBleSession(receiver as ReaderController, value as BleSession)
    }
}
