// Stand-in for the credential SDK's record of a session's authentication (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access.domain;

public class AuthenticationInfo {
    private final Oid lastAuthenticatedOid;

    public AuthenticationInfo(Oid lastAuthenticatedOid) {
        this.lastAuthenticatedOid = lastAuthenticatedOid;
    }

    /** The OID of the last key object the reader authenticated, null when none was. */
    public Oid lastAuthenticatedOid() {
        return lastAuthenticatedOid;
    }
}
