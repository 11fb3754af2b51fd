// Stand-in for the mobile-keys SDK's listener of HCE sessions (outside code no registry serves); not
// the vendor's code.
package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

public interface HceConnectionListener {
    /** A reader selected the HCE service: its session opened. */
    void onHceSessionOpened();

    /** The session closed; status is the deactivation reason Android gave. */
    void onHceSessionClosed(int status);

    /** What an answer to the reader meant. */
    void onHceSessionInfo(ReaderConnectionInfoType info);
}
