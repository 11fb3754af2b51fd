/*
 * Wraps a Context as a one-argument Kotlin function reference that looks up a system service by
 * name. The reference's name and signature strings are assembled at runtime from masked
 * characters, and its owner is the Context class.
 */
package app.loader

import android.content.Context
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SystemServiceReference(context: Context) : FunctionReference(1, context), (String) -> Any? {
    override val name: String get() = StringDecoder.decodeTail(
        "",
        (CharMaskPrimary.value() xor 0x3192796d).toChar(),
        (CharMaskPrimary.value() xor 0x31927905).toChar()
    )

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Context::class.java)

    override fun getSignature(): String = StringDecoder.decodeChars(
        "",
        (CharMaskQuaternary.value() xor 0x81df2f69.toInt()).toChar(),
        (CharMaskPrimary.value() xor 0x3192795b).toChar(),
        (CharMaskTertiary.value() xor 0x63ad8a32).toChar()
    )

    override fun invoke(name: String): Any? {
        // The receiver is the context bound in the constructor, and unknown service names yield
        // null from getSystemService.
        return (receiver as Context).getSystemService(name)
    }
}
