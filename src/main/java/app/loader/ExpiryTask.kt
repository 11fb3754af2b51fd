package app.loader

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ExpiryTask<T>(val peripherals: Map<String, T>, val removeExpired: (Long) -> Unit) : EventListener<Void?> {
    override fun onEvent(event: Void?) {
        if (peripherals.isNotEmpty()) {
            // Calls a static method looked up by name and passes its Long result on
            val method: Method = Class.forName(StringDecoder.decode("",
                (CharSalt.value() xor 0x17f6d95e).toChar(),
                (CharSeed.value() xor 0x81df2f34.toInt()).toChar(),
                (CharMask.value() xor 0x63ad8a35).toChar())).getMethod(
                StringDecoder.decodeShort("",
                    (CharMask.value() xor 0x63ad8a81).toChar(),
                    (CharOffset.value() xor 0x31927905).toChar()),
                *emptyArray()
            )
            val result = try {
                method.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            removeExpired(result as Long)
        }
    }
}
