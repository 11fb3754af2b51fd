package app.loader

import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult

/** The reader session chosen on Android 10 and later before a reader is attached: it is not open. */
class ReaderSessionQ : ReaderSession {
    /**
     * With no reader attached every command fails; isSessionOpen says so beforehand.
     */
    override fun process(command: ApduCommand): ApduResult = throw IllegalStateException("reader session is not open")

    override fun isSessionOpen(): Boolean = false

    /**
     * Nothing is held, so closing does nothing and may be repeated.
     */
    override fun close() = Unit
}
