// Stand-in for the mobile-keys SDK's reader session (APDUs from a reader answered by the credential
// applet; outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import java.io.Closeable;

public interface ReaderSession extends Closeable {
    boolean isSessionOpen();

    ApduResult process(ApduCommand command);

    @Override
    void close();
}
