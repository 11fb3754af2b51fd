// Stand-in for the mobile-keys SDK's readback APDU message (outside code no registry serves); not
// the vendor's code. Read from and written to JSON with Gson: the server's APDUs to run and the
// responses sent back, both as hex strings.
package com.assaabloy.mobilekeys.api.internal.readback;

import java.util.ArrayList;
import java.util.List;

public class Apdus {
    private String sessionId;
    private List<String> readbackApdus;

    public Apdus(String sessionId, List<String> readbackApdus) {
        this.sessionId = sessionId;
        this.readbackApdus = readbackApdus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<String> getReadbackApdus() {
        return readbackApdus != null ? readbackApdus : new ArrayList<>();
    }
}
