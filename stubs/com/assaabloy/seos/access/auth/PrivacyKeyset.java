// Stand-in for the credential SDK's privacy keyset of a session (outside code no registry serves);
// not the vendor's code. GenesisPrivacyKeyset and DisabledPrivacyKeyset are its kinds.
package com.assaabloy.seos.access.auth;

public interface PrivacyKeyset {
}
