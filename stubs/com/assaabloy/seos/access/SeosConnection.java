// Stand-in for the credential SDK's connection that opens sessions with the Seos applet (outside
// code no registry serves); not the vendor's code. The stand-in selects the applet and sends the
// session's commands over the connection as they are: it performs no mutual authentication and no
// secure messaging, so the session parameters (its keys) are not used.
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.SeosCommand;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;

public class SeosConnection {
    private final SecureElementConnection connection;

    public SeosConnection(SecureElementConnection connection) {
        this.connection = connection;
    }

    public Session establishSession(SessionParameters parameters) throws IOException {
        ApduResult selection = connection.select(SeosConstants.getSeosAppletAid());
        if (!selection.isSuccess()) {
            throw new IOException("Seos applet not selected: " + selection.status());
        }
        byte[] selectionData = selection.data();
        return new Session() {
            @Override
            public CommandResult execute(SeosCommand command) {
                ApduResult response;
                try {
                    response = connection.send(command.apdu());
                } catch (IOException e) {
                    response = new ApduResult(StatusWord.UNKNOWN.toBytes());
                }
                return command.toResult(response);
            }

            @Override
            public byte[] selectionResult() {
                return selectionData.clone();
            }

            @Override
            public void close() {
            }
        };
    }
}
