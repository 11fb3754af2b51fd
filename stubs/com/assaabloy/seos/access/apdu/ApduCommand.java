// Stand-in for the credential SDK's command APDU (ISO 7816-4 short form); not the vendor's code.
package com.assaabloy.seos.access.apdu;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class ApduCommand {
    private static final int CLA_CHAINING = 0x10;
    private static final int CLA_SECURE_MESSAGING = 0x0C;

    private final byte[] header;
    private final byte[] data;
    private final Integer le;

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data, Integer le) {
        this.header = new byte[] {(byte) cla, (byte) ins, (byte) p1, (byte) p2};
        this.data = data == null ? new byte[0] : data.clone();
        this.le = le;
    }

    public ApduCommand(int cla, int ins, int p1, int p2) {
        this(cla, ins, p1, p2, null, null);
    }

    /** Parses a short APDU: header, then [Lc data] and/or [Le]. */
    public static ApduCommand parse(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            throw new IllegalArgumentException("APDU shorter than its header");
        }
        byte[] data = null;
        Integer le = null;
        int rest = apdu.length - 4;
        if (rest == 1) {
            le = apdu[4] & 0xFF;
        } else if (rest > 1) {
            int lc = apdu[4] & 0xFF;
            if (rest < 1 + lc || rest > 2 + lc) {
                throw new IllegalArgumentException("APDU length does not match Lc");
            }
            data = Arrays.copyOfRange(apdu, 5, 5 + lc);
            if (rest == 2 + lc) {
                le = apdu[5 + lc] & 0xFF;
            }
        }
        return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], data, le);
    }

    public static ApduCommand parseHexString(String hex) {
        return parse(HexUtils.toBytes(hex));
    }

    public byte[] getHeader() {
        return header.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    public Integer getLe() {
        return le;
    }

    public boolean isChained() {
        return (header[0] & CLA_CHAINING) != 0;
    }

    public boolean usesSecureMessaging() {
        return (header[0] & CLA_SECURE_MESSAGING) != 0;
    }

    public boolean isSelectAid() {
        return header[1] == (byte) 0xA4 && header[2] == 0x04;
    }

    /** The same instruction without data, its class byte carrying the given secure messaging and chaining bits. */
    public ApduCommand copyWithoutData(boolean secureMessaging, boolean chained) {
        int cla = header[0] & ~(CLA_SECURE_MESSAGING | CLA_CHAINING);
        if (secureMessaging) cla |= CLA_SECURE_MESSAGING;
        if (chained) cla |= CLA_CHAINING;
        return new ApduCommand(cla, header[1], header[2], header[3], null, le);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, 4);
        if (data.length > 0) {
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (le != null) {
            out.write(le);
        }
        return out.toByteArray();
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
