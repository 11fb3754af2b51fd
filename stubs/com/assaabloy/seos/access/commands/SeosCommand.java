// Stand-in for the credential SDK's Seos command: an APDU and the parser of its response data
// (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.function.Function;

public class SeosCommand {
    private final ApduCommand apdu;
    private final Function<byte[], ?> parser;

    public SeosCommand(ApduCommand apdu, Function<byte[], ?> parser) {
        this.apdu = apdu;
        this.parser = parser;
    }

    public ApduCommand apdu() {
        return apdu;
    }

    /** The result of the response: parsed data when it succeeded with data, else none. */
    public CommandResult toResult(ApduResult response) {
        Object data = response.isSuccess() && response.hasData() ? parser.apply(response.data()) : null;
        return new CommandResult(response.status(), data);
    }
}
