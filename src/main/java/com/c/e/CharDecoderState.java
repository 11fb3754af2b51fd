package com.c.e;

/** Shared state of the char-table decoder in CertificatePinning; guarded by decodeLock. */
public final class CharDecoderState {
    public static final Object decodeLock = new Object();
    /**
     * Read and written only while decodeLock is held, because two decodes share it.
     */
    public static int decodeIndex = 0;
}
