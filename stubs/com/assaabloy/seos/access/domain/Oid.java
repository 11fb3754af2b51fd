// Stand-in for the credential SDK's object identifier data object (ASN.1 tag 06; outside code no
// registry serves); not the vendor's code.
package com.assaabloy.seos.access.domain;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import java.util.Arrays;

public class Oid extends SeosObject {
    public Oid(byte[] data) {
        super(new SeosTag(0x06), data);
    }

    public String dataAsHex() {
        return HexUtils.toHex(seosData());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Oid && Arrays.equals(((Oid) other).seosData(), seosData());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(seosData());
    }
}
