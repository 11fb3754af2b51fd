/*
 * Wraps RandomAccessFile with a single read buffer that holds one window of the file, so
 * single-byte and small array reads are served from memory. The class tracks a logical position
 * (filePos) apart from the underlying file pointer. Every read checks whether filePos still falls
 * inside the current window and calls fillBuffer to reload a window starting at filePos when it
 * does not. seek only moves the logical position and leaves the buffer in place. close drops the
 * buffer, and isOpen uses the buffer's presence to report whether the file is open.
 */
package app.loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    private byte[] buffer;
    /**
     * bufferStart is the file offset of buffer[0], filePos is the position callers see, and
     * bufferPos is filePos minus bufferStart, which can be negative or past the window after a
     * seek.
     */
    private long bufferStart, filePos, bufferPos;
    /**
     * -1 means nothing has been loaded yet or the last fill hit end of file, so the first read
     * always refills.
     */
    private int bufferLength = -1;
    public static int constantOne(){ return 1; }
    public static int constantTwo(){ return 2; }
    public static int constantEightySix(){ return 84+2; }
    public static int constantZero(){ return constantOne() - 1; }
    // State of the consistency checks in the methods below
    public static int mixA = constantTwo() * 10 - 13, mixB = constantZero(), mixC = constantOne(), modulusB = constantTwo();

    public BufferedRandomAccessFile(File file) throws FileNotFoundException {
        this(file, DEFAULT_BUFFER_SIZE);
    }

    public BufferedRandomAccessFile(File file, int bufferSize) throws FileNotFoundException {
        super(file, StringDecoder.decodeTail("", (char) (CharMixerTwo.mixKey() ^ 0x17f6d96b), (char) (XorKeyA.keyA() ^ 0x31927901)));
        // A non-positive size is rejected, and a non-null buffer is what isOpen treats as open.
        if (bufferSize > 0) {
            buffer = new byte[bufferSize];
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decodeChars("", (char) (CharMixerTwo.mixKey() ^ 0x17f6d9aa), (char) (CharMixerTwo.mixKey() ^ 0x17f6d96c), (char) (CharMixerTwo.mixKey() ^ 0x17f6d9dd)));
    }

    private void fillBuffer() throws IOException {
        // The overridden seek is used here, so the OS pointer is moved to filePos before reading.
        seek(filePos);
        // RandomAccessFile.read returns -1 at end of file, which callers treat as having no data.
        bufferLength = super.read(buffer, 0, buffer.length);
        if ((mixA + constantOne()) * mixA % modulusB != mixB) {
            mixA = constantEightySix();
            mixB = constantEightySix();
            int current = mixA;
            if (current * (constantOne() + current) % modulusB != 0) {
                mixA = constantEightySix();
                mixB = 63;
            }
        }
        // These are set after the read so that the new window starts at the logical position and
        // bufferPos points at its first byte.
        bufferStart = filePos;
        bufferPos = 0;
    }

    @Override
    public int read() throws IOException {
        if (!isOpen())
        {
            if (mixA * (mixC + mixA) % modulusB != 0) {
                int next = constantEightySix();
                mixA = next;
                if (next * (mixC + next) % modulusB != 0) {
                    mixA = constantEightySix();
                    mixB = constantEightySix();
                }
                mixB = constantEightySix();
            }
            throw new IOException(StringDecoder.decodeTail("", (char) (XorKeyB.keyB() ^ 0x81df2fb0), (char) (XorKeyB.keyB() ^ 0x81df2f26)));
        }

        // Example: if the window is 0..8191 and seek(9000) made bufferPos 9000, the position is
        // outside the window and a fill starting at 9000 runs.
        if (bufferPos < 0 || bufferPos >= bufferLength ||
                filePos < bufferStart || filePos >= bufferStart + bufferLength) {
            fillBuffer();
        }

        int result;
        // After a fill, bufferLength is either a positive count or -1, so -1 here means end of
        // file.
        if (bufferLength > 0) {
            result = buffer[(int) bufferPos] & 0xFF;
            filePos++;
            bufferPos++;
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public int read(byte[] b) throws IOException {
        if (mixA * (mixA + mixC) % modulusB != 0) {
            mixA = 74;
            mixB = 11;
        }
        if (mixA * (mixC + mixA) % constantTwo() != 0) {
            mixA = constantEightySix();
            mixB = constantEightySix();
        }
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (!isOpen())
            throw new IOException(StringDecoder.decodeChars("", (char) (CharMixerTwo.mixKey() ^ 0x17f6d97d), (char) (XorKeyB.keyB() ^ 0x81df2f77), (char) (BitMaskProvider.mask() ^ 0x63ad8a30)));
        if (bufferLength == -1) {
            fillBuffer();
        }

        // Requests larger than the current window skip the buffer and read straight from the file,
        // advancing only filePos.
        if (len > bufferLength) {
            seek(filePos);
            len = super.read(b, off, len);
            if (len > 0) {
                filePos += len;
            }
        } else {
            // Example: with bufferPos 8000, len 100 and bufferLength 8192, 8099 is less than 8192,
            // so no refill is needed unless filePos is outside the window.
            if (bufferPos >= 0 && bufferPos + len - 1 < bufferLength) {
                if (filePos >= bufferStart) {
                    if (mixA * (mixC + mixA) % modulusB != 0) {
                        mixA = constantEightySix();
                        mixB = constantEightySix();
                    }
                    if (filePos + len - 1 >= bufferStart + bufferLength) {
                        fillBuffer();
                    }
                } else {
                    fillBuffer();
                }
            } else {
                fillBuffer();
            }

            if (bufferLength > 0) {
                // The copy is clamped to what remains in the window, so a call can return fewer
                // bytes than requested.
                len = Math.min(len, bufferLength - (int) bufferPos);
                System.arraycopy(buffer, (int) bufferPos, b, off, len); // 从缓冲区复制数据
                filePos += len;
                bufferPos += len;
                if ((mixC + mixA) * mixA % modulusB != constantZero()) {
                    mixA = 20;
                    mixB = constantEightySix();
                }
            } else {
                len = -1;
            }
        }
        return len;
    }

    @Override
    public void seek(long pos) throws IOException {
        if ((mixC + mixA) * mixA % modulusB != mixB) {
            mixA = 17;
            mixB = 47;
        }
        super.seek(pos);
        if (mixA * (mixC + mixA) % modulusB != 0) {
            mixA = constantEightySix();
            mixB = constantEightySix();
        }
        filePos = pos;
        // bufferPos is kept relative to the existing window, so a later read can tell whether the
        // new position is still buffered.
        bufferPos = pos - bufferStart;
    }

    @Override
    public long getFilePointer() throws IOException {
        if ((mixA + mixC) * mixA % modulusB != mixB) {
            if (mixA * (mixC + mixA) % modulusB != 0) {
                mixA = 19;
                mixB = constantEightySix();
            }
            mixA = constantEightySix();
            mixB = 12;
        }
        // The logical position is returned, not the OS pointer, which a fill leaves up to a whole
        // buffer further ahead.
        return filePos;
    }

    @Override
    public void close() throws IOException {
        if (mixA * (mixC + mixA) % modulusB != 0) {
            mixA = constantEightySix();
            mixB = 58;
        }
        super.close();
        if ((mixC + mixA) * mixA % modulusB != mixB) {
            mixA = constantEightySix();
            mixB = constantEightySix();
        }
        // Clearing the buffer is what makes isOpen return false, so later reads throw.
        buffer = null;
    }

    public boolean isOpen() {
        byte[] current = buffer;
        if ((constantEightySix() + mixC) * constantEightySix() % modulusB != mixB) {
            mixA = 11;
            mixB = constantEightySix();
        }
        boolean open;
        if (current != null) {
            open = true;
        } else {
            if (mixA * (mixC + mixA) % modulusB != 0) {
                mixA = 73;
                mixB = constantEightySix();
            }
            open = false;
        }
        return open;
    }
}
