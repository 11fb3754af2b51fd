// Stand-in for the credential SDK's APDU status word (ISO 7816-4 SW1 SW2); not the vendor's code.
package com.assaabloy.seos.access.apdu;

public final class StatusWord {
    public static final StatusWord NO_ERROR = new StatusWord(0x9000);
    public static final StatusWord BYTES_REMAINING = new StatusWord(0x6100);
    public static final StatusWord WRONG_LENGTH = new StatusWord(0x6700);
    public static final StatusWord FILE_NOT_FOUND = new StatusWord(0x6A82);
    public static final StatusWord UNKNOWN = new StatusWord(0x6F00);

    private final int value;

    public StatusWord(int value) {
        this.value = value & 0xFFFF;
    }

    public static StatusWord of(byte sw1, byte sw2) {
        return new StatusWord(((sw1 & 0xFF) << 8) | (sw2 & 0xFF));
    }

    public int value() {
        return value;
    }

    public int sw1() {
        return value >> 8;
    }

    public int sw2() {
        return value & 0xFF;
    }

    public boolean isMoreData() {
        return sw1() == 0x61;
    }

    public byte[] toBytes() {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    public String toHexString() {
        return String.format("%04X", value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StatusWord && ((StatusWord) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "StatusWord(" + toHexString() + ")";
    }
}
