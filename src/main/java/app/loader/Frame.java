package app.loader;

/**
 * One frame of a BLE message: a header byte (type in the top three bits, frames still to follow
 * in the low five) and a piece of the message.
 */
public final class Frame {

    public enum Type {
        /**
         * Order matters, as each type's ordinal is its header code.
         */
        SINGLE, FIRST, MIDDLE, LAST, MESSAGE;

        /** The type in the top three bits of a frame header. */
        public static Type fromHeader(byte header) {
            // Keeps the top three bits and shifts them down; for example, header 0x43 gives code
            // 2, MIDDLE.
            int code = (header & 0xE0) >>> 5;
            // Codes 5 to 7 have no type and are rejected.
            if (code >= values().length) {
                throw new IllegalArgumentException("Unknown frame type " + code);
            }
            return values()[code];
        }
    }

    private final Type type;
    private final int remaining;
    private final byte[] data;

    public Frame(Type type, int remaining, byte[] data) {
        this.type = type;
        this.remaining = remaining;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public int getRemaining() {
        return remaining;
    }

    public byte[] getData() {
        return data;
    }
}
