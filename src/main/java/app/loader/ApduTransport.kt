package app.loader

import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger

interface ApduTransport {
    fun handleApduPayload(): Any?
    fun logger(): Logger
    fun methodNotAllowed(): Any?
    fun operationName(): String?
    fun onError(secureChannel: ApduChannel)
    fun readerId(): ReaderId?
    fun handleStatusWord(statusWord: StatusWord): Any? = null
}
