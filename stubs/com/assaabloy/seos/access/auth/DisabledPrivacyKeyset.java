// Stand-in for the credential SDK's privacy keyset of a session without privacy (outside code no
// registry serves); not the vendor's code. It names the key the session authenticates with.
package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.domain.KeyNumber;

public class DisabledPrivacyKeyset implements PrivacyKeyset {
    private final KeyNumber keyNumber;

    public DisabledPrivacyKeyset(KeyNumber keyNumber) {
        this.keyNumber = keyNumber;
    }

    public KeyNumber keyNumber() {
        return keyNumber;
    }
}
