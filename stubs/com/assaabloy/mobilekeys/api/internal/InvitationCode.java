// Stand-in for the mobile-keys SDK's invitation code (outside code no registry serves); not the
// vendor's code. The stand-in's own format: 10 bytes in RFC 4648 Base32 (16 characters), written as
// four groups of four joined by '-'. Bytes: version 1; site code (2, big-endian); first card number
// (4, big-endian); key count (1..4); CRC-16/CCITT-FALSE of the 8 bytes before it (2, big-endian).
package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import java.util.Locale;
import java.util.regex.Pattern;

public final class InvitationCode {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final Pattern FORMAT = Pattern.compile("[A-Z2-7]{4}(-[A-Z2-7]{4}){3}");
    private static final int VERSION = 1;
    private static final int MAX_KEYS = 4;
    private static final int LENGTH = 10;

    private final byte[] payload;
    private final int siteCode;
    private final long firstCardNumber;
    private final int keyCount;

    private InvitationCode(byte[] payload, int siteCode, long firstCardNumber, int keyCount) {
        this.payload = payload;
        this.siteCode = siteCode;
        this.firstCardNumber = firstCardNumber;
        this.keyCount = keyCount;
    }

    /**
     * Reads a code as the user typed it (either case, surrounding spaces ignored).
     *
     * @throws MobileKeysException with INVALID_INVITATION_CODE when it is not a valid code
     */
    public static InvitationCode parse(String code) throws MobileKeysException {
        String text = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        if (!FORMAT.matcher(text).matches()) {
            throw invalid("Invitation code is not four dash-separated groups of four Base32 characters");
        }
        try {
            return fromPayload(decodeBase32(text.replace("-", "")));
        } catch (IllegalArgumentException e) {
            throw invalid(e.getMessage());
        }
    }

    /**
     * The code of stored payload bytes.
     *
     * @throws IllegalArgumentException when the bytes are not a valid code
     */
    public static InvitationCode fromPayload(byte[] payload) {
        if (payload == null || payload.length != LENGTH) {
            throw new IllegalArgumentException("Invitation payload must be " + LENGTH + " bytes");
        }
        int crc = ((payload[8] & 0xFF) << 8) | (payload[9] & 0xFF);
        if (crc != crc16(payload, 8)) {
            throw new IllegalArgumentException("Invitation code checksum does not match");
        }
        if ((payload[0] & 0xFF) != VERSION) {
            throw new IllegalArgumentException("Unknown invitation code version " + (payload[0] & 0xFF));
        }
        int siteCode = ((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF);
        long firstCardNumber = ((long) (payload[3] & 0xFF) << 24) | ((payload[4] & 0xFF) << 16)
                | ((payload[5] & 0xFF) << 8) | (payload[6] & 0xFF);
        int keyCount = payload[7] & 0xFF;
        if (keyCount < 1 || keyCount > MAX_KEYS) {
            throw new IllegalArgumentException("Invitation code key count must be 1.." + MAX_KEYS);
        }
        if (firstCardNumber + keyCount - 1 > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("Invitation code card numbers run past 32 bits");
        }
        return new InvitationCode(payload.clone(), siteCode, firstCardNumber, keyCount);
    }

    public byte[] payload() {
        return payload.clone();
    }

    public int siteCode() {
        return siteCode;
    }

    /** Card number of key index (0-based): the first card number plus the index. */
    public long cardNumber(int index) {
        return firstCardNumber + index;
    }

    public int keyCount() {
        return keyCount;
    }

    private static MobileKeysException invalid(String message) {
        return new MobileKeysException(message, MobileKeysApiErrorCode.INVALID_INVITATION_CODE, null, null);
    }

    private static byte[] decodeBase32(String text) {
        byte[] out = new byte[text.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            buffer = (buffer << 5) | ALPHABET.indexOf(text.charAt(i));
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                out[index++] = (byte) (buffer >> bits);
            }
        }
        return out;
    }

    /** CRC-16/CCITT-FALSE: polynomial 0x1021, initial value 0xFFFF, no reflection, no final XOR. */
    static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }
}
