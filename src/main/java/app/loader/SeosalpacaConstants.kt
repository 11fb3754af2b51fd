package app.loader

import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants

/** The application identifiers a reader may select the credential applet by, and the answer to such a SELECT. */
object SeosalpacaConstants {
    private const val FCI_TEMPLATE = 0x6F
    private const val DF_NAME = 0x84

    /**
     * Only the Seos applet's own identifier is accepted, compared byte by byte.
     */
    @JvmStatic
    fun isSupportedAid(aid: ByteArray): Boolean = aid.contentEquals(SeosConstants.getSeosAppletAid())

    /** The SELECT answer for the identifier: a file control information template naming it, and 9000. */
    @JvmStatic
    fun convert(aid: ByteArray): ApduResult {
        // Each length takes one byte. A 9-byte AID gives 6F 0B 84 09, the AID, then 9000.
        val name = byteArrayOf(DF_NAME.toByte(), aid.size.toByte()) + aid
        return ApduResult(byteArrayOf(FCI_TEMPLATE.toByte(), name.size.toByte()) + name, StatusWord.NO_ERROR)
    }
}
