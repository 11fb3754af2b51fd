package app.loader;

/**
 * The main applet of the card runtime. It answers its own selection; it implements no other
 * instruction and answers those with "instruction not supported".
 */
public class SeosApplet {
    private static final byte[] SW_OK = {(byte) 0x90, 0x00};
    private static final byte[] SW_INS_NOT_SUPPORTED = {(byte) 0x6D, 0x00};

    /** Installs the applet: creates it and registers it with the runtime installing it. */
    public static void loadApplet(byte[] params, short offset, byte length) {
        // The installation parameters are not read.
        CardRuntime.register(new SeosApplet());
    }

    byte[] process(byte[] command) {
        // A SELECT by name is INS A4 with P1 04; commands shorter than 4 bytes never count as one.
        boolean select = command.length >= 4 && command[1] == (byte) 0xA4 && command[2] == 0x04;
        // Cloned, so no caller can change the shared status words.
        return (select ? SW_OK : SW_INS_NOT_SUPPORTED).clone();
    }
}
