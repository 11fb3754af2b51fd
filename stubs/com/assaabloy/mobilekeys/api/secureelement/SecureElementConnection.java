// Stand-in for the mobile-keys SDK's secure element connection interface (outside code no registry
// serves); not the vendor's code. app.loader.SecureElementConnectionImpl implements it.
package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

public interface SecureElementConnection {

    enum UninstallResult {
        OK,
        FAILED
    }

    void open();

    void close();

    boolean isConnectionOpen();

    String getName();

    boolean requiresSelectAid();

    ApduResult select(byte[] aid) throws IOException;

    ApduResult select(byte[] aid, boolean first) throws IOException;

    ApduResult send(ApduCommand apdu) throws IOException;

    boolean removeVault();

    UninstallResult uninstall(AsynchronousUninstallParameters parameters);

    void registerListener(SecureElementListener listener);

    void unregisterListener(SecureElementListener listener);
}
