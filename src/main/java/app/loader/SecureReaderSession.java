/*
 * Exposes a secure element connection as a reader session. The constructor selects the given
 * application ID and marks the session open, process forwards each APDU command over the
 * connection, and close shuts the connection down. The session counts as open only while both its
 * own flag and the connection report open, and process refuses to run otherwise.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Secure reader session.
 */
public class SecureReaderSession implements ReaderSession {
    private static final Logger LOG = LoggerFactory.getLogger(SecureReaderSession.class);

    private final SecureElementConnection connection;

    private boolean sessionOpen;

    /**
     * Instantiates a new Secure reader session.
     *
     * @param connection the connection
     * @param aid        the application ID
     * @throws IOException the io exception
     */
    public SecureReaderSession(final SecureElementConnection connection, final byte[] aid, final boolean throwIfMissing) throws IOException {
        this.connection = connection;
        // Selection happens before sessionOpen is set, so if select throws IOException, no session
        // object is produced.
        this.connection.select(aid, throwIfMissing);
        this.sessionOpen = true;
    }

    private void ensureOpen() {
        if (!isSessionOpen()) {
            throw new IllegalStateException(
                    StringDecoder.decodeTail("", (char) (CharKeyOne.maskD() ^ 0x31927908),
                            (char) (CharKeyFour.maskA() ^ 0x17f6d9df)));
        }
    }

    @Override
    public void close() {
        // After the first call, close does nothing; the connection is closed only if it still
        // reports open.
        if (sessionOpen) {
            if (connection.isConnectionOpen()) {
                connection.close();
            }
            sessionOpen = false;
        }
    }

    @Override
    public boolean isSessionOpen() {
        return sessionOpen && connection.isConnectionOpen();
    }

    @Override
    public ApduResult process(final ApduCommand command) {
        ensureOpen();
        try {
            return connection.send(command);
        } catch (Exception e) {
            // Any failure while sending becomes a result carrying the UNKNOWN status word instead
            // of an exception, so callers must check the status.
            return new ApduResult(StatusWord.UNKNOWN.toBytes());
        }
    }
}
