/*
 * Runs NFC host card emulation for a mobile-key reader exchange that may need several NFC
 * transactions in a row. The first command of a transaction must win a shared token guard; that
 * opens a reader session, and every later command goes to the same session. A per-instance timer
 * closes the session when commands stop arriving, and deactivation closes it at once. If fewer
 * transactions have run than the NFC parameters need, a shared handler restarts the sequence after
 * a delay.
 */
package app.loader

import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.os.Handler
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class HceApduService : HostApduService(), ApduTransport {

    private val log: Logger = LoggerFactory.getLogger(HceApduService::class.java)!!
    /**
     * Per-instance timer, used only for the idle timeout that ends a session.
     */
    private val timeoutHandler = Handler()

    companion object {
        // Shared by all instances and created on first use; it holds only the delayed restart
        // posted by stopSession.
        private val handlerLazy = lazy { object : Handler() {} }
        private val handler: Handler by handlerLazy

        private const val DELAY_MS: Long = 750L
        // Kept in the companion, so the transaction count outlives any single service instance.
        private var nfcTransactionCount = 0
    }

    private val transactionsNeeded: Int
        get() = nfcParameters.numberOfNfcTransactionsNeeded()

    private val hasPersonalizedKeys: Boolean
        get() = try {
            // Any exception while reading key state counts as having no keys, which turns NFC off.
            mobileKeys.endpointInfo.isPersonalized && mobileKeys.listMobileKeys().isNotEmpty()
        } catch (_: Exception) {
            false
        }
    private val tokenGuard: TokenGuard
        get() = (mobileKeys as MobileKeysImpl).tokenGuard()
    private val backoff: Long
        get() = if (nfcTransactionCount < transactionsNeeded) 0 else transactionBackOff
    private val needsFirstNfcTransaction: Boolean
        get() = nfcParameters.attemptNfcPredicate().attemptNfc()

    // Resets the transaction state; if the back-off outlasts the delay already waited, the guard is blocked for the rest.
    private fun startSession() {
        apduChannel.reset()
        secureChannel.dispatch(closedEvent(deactivationReason))
        nfcTransactionCount = 0
        // With a back-off of 2000 ms, 750 ms has already passed in the restart delay, so 1250 ms
        // remains.
        if (transactionBackOff > DELAY_MS && tokenGuard.acquire(this)) {
            val backoff = transactionBackOff - DELAY_MS
            tokenGuard.releaseIfOwner(this, backoff)
        }
    }

    private fun stopSession() {
        // Only the current owner of the guard tears down; other calls do nothing.
        if (tokenGuard.releaseIfOwner(this, backoff)) {
            timeoutHandler.removeCallbacksAndMessages(null)
            readerSession.close()
            if (nfcTransactionCount == transactionsNeeded) {
                nfcTransactionCount = 0
            } else {
                // Restarts the sequence unless a new transaction cancels this first, by clearing
                // the handler in processCommandApdu.
                handler.postDelayed({ startSession() }, DELAY_MS)
            }
        }
    }

    open val nfcParameters: NfcParameters
        get() = MobileKeysApi.getInstance().readerConnectionController.nfcParameters

    private val transactionBackOff: Long
        get() = nfcParameters.transactionBackOff()

    open val nfcAllowed: Boolean
        get() = hasPersonalizedKeys && needsFirstNfcTransaction &&
                (ScreenUtils.isScreenOn(applicationContext) || nfcWithScreenOffAllowed)

    private val nfcWithScreenOffAllowed: Boolean
        get() = nfcParameters.attemptNfcWithScreenOff()

    private val apduChannel: ReaderSessionReporter
        get() = ReaderSessionReporter((mobileKeys as CacheOperationsProvider).cacheOperations)

    private val timeoutMs: Long
        get() = nfcParameters.timeout().let {
            // A zero or negative timeout becomes Int.MAX_VALUE ms, about 24.8 days, so the session
            // in effect never times out.
            if (it > 0) it.toLong() else Int.MAX_VALUE.toLong()
        }

    open val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys

    override val sessionId: String
        get() = StringDecoder.decode(
            "",
            (DecoderKey.value() xor 0x63ad8a44).toChar(),
            (DecoderKey.value() xor 0x63ad8a34).toChar()
        )

    override val secureChannel: NetworkListener
        get() = NetworkListener.getInstance(this)

    /**
     * The opened event goes only with the first transaction of a sequence.
     */
    override val payload: Any?
        get() = if (nfcTransactionCount == 1) openedEvent() else null

    override val logger: Logger
        get() = log

    override val commandResult: Any?
        get() = if (nfcTransactionCount == transactionsNeeded) closedEvent(deactivationReason) else null

    /**
     * Stays -1 until the first deactivation and is then sent in closed events.
     */
    private var deactivationReason: Int = -1
    private lateinit var readerSession: MobileReaderSession

    open fun openReaderSession(): MobileReaderSession =
        MobileReaderSession(mobileKeys, this, ErrorCodeType.DEFAULT)

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * The reason is stored first so that closed events built after this carry it.
     */
    override fun onDeactivated(reason: Int) {
        deactivationReason = reason
        stopSession()
    }

    override fun processCommandApdu(bytes: ByteArray, extras: Bundle?): ByteArray? {
        when {
            !nfcAllowed -> return null
            // The first command of a transaction must take the guard; if the guard is busy, the
            // command gets no response.
            !tokenGuard.isHeldBy(this) -> {
                if (!tokenGuard.acquire(this)) {
                    return null
                }
                nfcTransactionCount++
                handler.removeCallbacksAndMessages(null)
                readerSession = openReaderSession()
            }
        }
        // The old timeout is cleared before transmitting, so a slow exchange cannot close the
        // session in the middle.
        timeoutHandler.removeCallbacksAndMessages(null)
        val result = readerSession.transmit(bytes).toBytes()
        // Closes the session if no further command arrives in time.
        timeoutHandler.postDelayed({ stopSession() }, timeoutMs)
        return result
    }

    override fun onError(reporter: ReaderSessionReporter) {
        // The reporter is reset only after the last needed transaction fails.
        if (nfcTransactionCount == transactionsNeeded) reporter.reset()
    }

    override fun mapStatus(rc: StatusWord): Any? =
        infoEvent(ReaderConnectionInfoType.fromStatusWord(rc))
}
