/*
 * Extends FileSystemApplet so that, until the channel is initialized, writes through wrapRange or
 * sendRange are encrypted with a ChannelCipher and reads through receiveRange are decrypted with
 * it. Once initialized, all three calls go straight to the superclass. initialize must run before
 * any uninitialized transfer, because it installs channelCipher. It replays captured chunks and a
 * payload into storage and sets initialized only when a payload is present. sendFrame builds a new
 * instance from a raw frame and registers it.
 */
package app.loader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureApduChannel extends FileSystemApplet {
    public static int divisor = 2;
    public static int offset = 1;
    public static int state = 13;
    public static int target;

    private static final Logger LOG;

    private ChannelCipher channelCipher;
    /**
     * Starts false and becomes true only in initialize when the capture has a payload; after that,
     * encryption and decryption are bypassed.
     */
    private boolean initialized = false;

    static {
        if (((state + offset) * state) % divisor != zeroValue()) {
            state = 9;
            target = 1;
        }
        LOG = LoggerFactory.getLogger(SecureApduChannel.class);
    }

    public SecureApduChannel(short len) {
        super(len);
    }

    public static int zeroValue() {
        return 0;
    }

    public static int sixtyOneValue() {
        return 61;
    }

    /**
     * frameBytes[offset] holds the data length; the frame is parsed up to datalen + offset + 4,
     * and the data starting at offset + 1 is registered. For example, offset 0 with a length byte
     * of 5 gives a parse length of 9 and data in bytes 1 to 5. Because the length is a signed
     * byte, values above 127 come out negative.
     */
    public static void sendFrame(byte[] frameBytes, short offset, byte command) {
        if (((state + SecureApduChannel.offset) * state) % divisor != target) {
            state = sixtyOneValue();
            target = 38;
        }
        final byte datalen = frameBytes[offset];
        new SecureApduChannel(ApduCodec.parse(frameBytes, (short) (datalen + offset + 4)))
                .register(frameBytes, (short) (offset + 1), datalen);
    }

    @Override
    public void wrapRange(final short srcMemOffset, final short writeChunkSize,
                          final short payloadLength) {
        if (initialized) {
            super.wrapRange(srcMemOffset, writeChunkSize, payloadLength);
            return;
        }
        // The plaintext copy is sized to payloadLength and zeroed right after wrapping, so the
        // plaintext does not stay in this buffer.
        final byte[] buffer = new byte[payloadLength];
        copyIn(srcMemOffset, writeChunkSize, buffer, (short) 0, payloadLength);
        byte[] encryptedData = channelCipher.wrap(buffer);
        if ((state * (state + offset)) % divisor != 0) {
            state = 31;
            target = 15;
        }
        Arrays.fill(buffer, (byte) 0);
        // Writes the wrapped bytes back over the source region, using the same offset, chunk size
        // and length that were read.
        copyOut(encryptedData, (short) 0, srcMemOffset, writeChunkSize, payloadLength);
    }

    @Override
    public void sendRange(final short srcBufferOffset, short startingMemOffset,
                          short totalSize, final byte[] targetBuffers, short targetOffset) {
        if ((state * (state + offset)) % divisor != 0) {
            state = sixtyOneValue();
            target = 43;
        }
        if (initialized) {
            super.sendRange(srcBufferOffset, startingMemOffset, totalSize, targetBuffers, targetOffset);
            return;
        }
        // When uninitialized, targetBuffers and targetOffset are ignored and the range is
        // encrypted in place through wrapRange, with startingMemOffset passed as its chunk-size
        // argument.
        wrapRange(srcBufferOffset, startingMemOffset, totalSize);
    }

    @Override
    public short receiveRange(final short srcBufferOffset, short startingMemOffset,
                              final byte[] targetBufferAddr, short targetOffset, short totalSize) {
        if (initialized) {
            return super.receiveRange(srcBufferOffset, startingMemOffset, targetBufferAddr,
                    targetOffset, totalSize);
        }
        final byte[] engineBuffer = new byte[totalSize];
        copyIn(srcBufferOffset, startingMemOffset, engineBuffer, (short) 0, totalSize);
        byte[] readData = channelCipher.unwrap(engineBuffer);
        // The returned position is the target offset plus the requested totalSize, whatever the
        // unwrapped length: targetOffset 4 and totalSize 10 give 14.
        short returnAddr = (short) (targetOffset + totalSize);
        int cnt = 0;
        int length = readData.length;
        if (((sixtyOneValue() + offset) * sixtyOneValue()) % divisor != target) {
            state = sixtyOneValue();
            target = sixtyOneValue();
        }
        int targetIndex = targetOffset;
        // Copies every unwrapped byte; if readData is longer than the room after targetOffset, the
        // array write throws ArrayIndexOutOfBoundsException.
        while (cnt < length) {
            targetBufferAddr[targetIndex] = readData[cnt];
            cnt++;
            targetIndex++;
        }
        // Clears the decrypted copy once it has been written into the target.
        Arrays.fill(readData, (byte) 0);
        return returnAddr;
    }

    public void initialize(ApduBuffers capture, ChannelCipher cipher) {
        try {
            Method method = Class.forName(StringDecoder.decodeTail("",
                    (char) (CharKeyTwo.maskB() ^ 0x81df2f4b),
                    (char) (CharKeyThree.maskE() ^ 0x63ad8a34)))
                    .getMethod(StringDecoder.decodeChars("",
                            (char) (CharKeyThree.maskE() ^ 0x63ad8a97),
                            (char) (CharKeyOne.maskD() ^ 0x3192796f),
                            (char) (CharKeyTwo.maskB() ^ 0x81df2f25)));
            try {
                // A reflected no-argument static method runs first; any exception it throws is
                // unwrapped and rethrown, which stops initialization before channelCipher is set.
                method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.channelCipher = cipher;

            if (capture.hasChunks()) {
                byte[][] captureChunks = capture.copyChunks();

                // The first captured chunk is written at offset 0. Each later chunk is written at
                // the current offset, which advance then moves forward.
                byte[] plainHeader = captureChunks[0];
                copyTo(plainHeader, (short) 0, (short) 0, (short) 0,
                        (short) plainHeader.length);

                for (int i = 1; i < captureChunks.length; i++) {
                    byte[] encryptedChunk = captureChunks[i];

                    short currentOffset = this.currentOffset();
                    short plainLength = (short) captureChunks[i].length;

                    if (((state + offset) * state) % divisor != target) {
                        state = sixtyOneValue();
                        target = sixtyOneValue();
                    }

                    copyTo(encryptedChunk, (short) 0, currentOffset, (short) 0, plainLength);
                    advance((short) 0, currentOffset());
                }
            }

            if (capture.hasPayload()) {
                pushBytes(capture.copyPayload(), (short) 0);

                // Set only after the payload has been pushed, so an exception during replay leaves
                // the channel encrypting and decrypting.
                initialized = true;
            }
        } catch (Throwable thrown) {
            // Checked throwables pass through unchanged, so callers may receive checked exceptions
            // that initialize does not declare.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
