// Stand-in for the mobile-keys SDK's mobile key (outside code no registry serves); not the vendor's
// code. A key is the ADF its OID names on the secure element, with the metadata stored beside it.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

public class MobileKey {
    private final Identifier identifier;
    private final Metadata metadata;

    public MobileKey(Oid oid, Metadata metadata) {
        this.identifier = new Identifier(oid);
        this.metadata = metadata;
    }

    private String credentialSerialNumber;

    /** A key whose credential carries a serial number. */
    public MobileKey(Oid oid, Metadata metadata, String credentialSerialNumber) {
        this(oid, metadata);
        this.credentialSerialNumber = credentialSerialNumber;
    }

    /** The serial number of the key's credential, null when it has none. */
    public String getCredentialSerialNumber() {
        return credentialSerialNumber;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return "MobileKey(" + identifier.oid().dataAsHex() + ")";
    }

    /** What names a key: the OID of its ADF. */
    public static final class Identifier {
        private final Oid oid;

        Identifier(Oid oid) {
            this.oid = oid;
        }

        public Oid oid() {
            return oid;
        }
    }
}
