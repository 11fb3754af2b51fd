// Stand-in for the credential SDK's result of a Seos command: its status word and parsed response
// data (outside code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;

public class CommandResult {
    private final StatusWord status;
    private final Object responseData;

    public CommandResult(StatusWord status, Object responseData) {
        this.status = status;
        this.responseData = responseData;
    }

    public StatusWord status() {
        return status;
    }

    public boolean isSuccess() {
        return StatusWord.NO_ERROR.equals(status);
    }

    public boolean hasResponseData() {
        return responseData != null;
    }

    public Object responseData() {
        return responseData;
    }
}
