// Stand-in for the credential SDK's open session with the Seos applet (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.SeosCommand;

public interface Session {
    /** Sends the command's APDU and gives back its status and parsed response data. */
    CommandResult execute(SeosCommand command);

    /** The response data of the selection that opened the session. */
    byte[] selectionResult();

    void close();
}
