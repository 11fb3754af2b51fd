// Stand-in for the credential SDK's privacy keyset of an endpoint not yet personalized (outside
// code no registry serves); not the vendor's code.
package com.assaabloy.seos.access.auth;

public class GenesisPrivacyKeyset implements PrivacyKeyset {
}
