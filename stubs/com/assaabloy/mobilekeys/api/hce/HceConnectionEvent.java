// Stand-in for the mobile-keys SDK's event of a reader's HCE session (outside code no registry
// serves); not the vendor's code. The HCE service posts one when a session opens, closes or has
// something to report; the HCE connection listener hears of it.
package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

public class HceConnectionEvent {
    private final Object connection;
    private final ReaderConnectionEventType eventType;
    private final int closeReason;
    private final ReaderConnectionInfoType infoType;

    public HceConnectionEvent(Object connection, ReaderConnectionEventType eventType, int closeReason,
            ReaderConnectionInfoType infoType) {
        this.connection = connection;
        this.eventType = eventType;
        this.closeReason = closeReason;
        this.infoType = infoType;
    }

    public Object getConnection() {
        return connection;
    }

    public ReaderConnectionEventType getEventType() {
        return eventType;
    }

    /** The reason the session closed (a deactivation reason), -1 for other events. */
    public int getCloseReason() {
        return closeReason;
    }

    public ReaderConnectionInfoType getInfoType() {
        return infoType;
    }
}
