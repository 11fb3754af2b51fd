/*
 * Wraps a Seos session so that closing it also closes the secure element connection it runs on.
 * Commands and the selection result pass straight through to the wrapped session.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.SeosCommand;

/** A session with the Seos applet that also closes the connection it was opened on. */
public class SeosSecureSession implements Session {
    private final SecureElementConnection connection;
    private final Session session;

    public SeosSecureSession(SecureElementConnection connection, Session session) {
        this.connection = connection;
        this.session = session;
    }

    @Override
    public CommandResult execute(SeosCommand command) {
        return session.execute(command);
    }

    @Override
    public byte[] selectionResult() {
        return session.selectionResult();
    }

    @Override
    public void close() {
        // The session is closed before its connection, and the connection is closed only while it
        // still reports open, so one already closed elsewhere is left alone.
        session.close();
        if (connection.isConnectionOpen()) {
            connection.close();
        }
    }
}
