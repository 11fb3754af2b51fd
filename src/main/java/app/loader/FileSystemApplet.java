package app.loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The file system of the card runtime: one memory addressed by (offset, position) pairs, split in
 * pages. Page 0 is the 512-byte header; every later page ends where {@link #advance} marks it.
 */
public class FileSystemApplet {
    /**
     * Page 0 always spans bytes 0 to 511, even before anything is written.
     */
    private static final short HEADER_SIZE = 512;

    private byte[] memory;
    private int end;
    private final List<Integer> pageEnds = new ArrayList<>();

    public FileSystemApplet(short size) {
        // Memory is never smaller than the header, so page 0 can always be read.
        memory = new byte[Math.max(size, HEADER_SIZE)];
    }

    private void ensureCapacity(int size) {
        if (size > memory.length) {
            // Grows at least twofold so repeated appends do not copy on every write; for example,
            // 512 bytes needing 600 grow to 1024.
            memory = Arrays.copyOf(memory, Math.max(size, memory.length * 2));
        }
    }

    /** Writes len bytes of src at memory address offset + position. */
    public void copyTo(byte[] src, short srcOffset, short offset, short position, short len) {
        // The sum is an int, so two large shorts do not wrap; for example, 30000 + 30000 gives
        // 60000.
        int address = offset + position;
        ensureCapacity(address + len);
        System.arraycopy(src, srcOffset, memory, address, len);
        // end only grows, so rewriting earlier bytes leaves the next page start where it was.
        end = Math.max(end, address + len);
    }

    public void copyOut(byte[] src, short srcOffset, short offset, short position, short len) {
        copyTo(src, srcOffset, offset, position, len);
    }

    /** Reads len bytes at memory address offset + position into dst. */
    public void copyIn(short offset, short position, byte[] dst, short dstOffset, short len) {
        int address = offset + position;
        // Reading past the written end grows memory and yields zeros rather than failing.
        ensureCapacity(address + len);
        System.arraycopy(memory, address, dst, dstOffset, len);
    }

    /** Where the next page starts: after the header and every page written so far. */
    public short currentOffset() {
        return (short) Math.max(end, HEADER_SIZE);
    }

    /** Ends the current page at address offset + position. */
    public void advance(short offset, short position) {
        pageEnds.add(offset + position);
    }

    /** Stores data as a new page, from its given offset on. */
    public void pushBytes(byte[] data, short offset) {
        short start = currentOffset();
        // Copies everything from offset to the end of data; for example, 10 bytes from offset 2
        // writes 8.
        copyTo(data, offset, start, (short) 0, (short) (data.length - offset));
        // Read after the copy, so the page ends where the new data ends.
        advance((short) 0, currentOffset());
    }

    /** Registers this file system with the card runtime under the AID in aid[offset, offset + length). */
    public void register(byte[] aid, short offset, byte length) {
        CardRuntime.register(new AppletInstance(aid, offset, length), this);
    }

    public short getPageCount() {
        // Page 0, the header, has no entry in pageEnds, hence the 1.
        return (short) (1 + pageEnds.size());
    }

    /** Copies page from offset on into dst, as much as dst holds. */
    public void readPage(short page, short offset, byte[] dst) {
        // Page 1 starts after the header; each page n from 2 on starts where page n - 1 ended, at
        // pageEnds[n - 2].
        int start = page == 0 ? 0 : (page == 1 ? HEADER_SIZE : pageEnds.get(page - 2));
        int stop = page == 0 ? HEADER_SIZE : pageEnds.get(page - 1);
        // Never negative, so an offset past the page end reads nothing. For example, page 0 at
        // offset 100 into a 1024-byte dst reads 412 bytes.
        int len = Math.max(0, Math.min(dst.length, stop - start - offset));
        copyIn((short) start, offset, dst, (short) 0, (short) len);
    }

    /** Prepares len bytes at offset + position for storing; this plain file system keeps them as they are. */
    public void wrapRange(short offset, short position, short len) {
    }

    /** Copies len bytes at offset + position into target. */
    public void sendRange(short offset, short position, short len, byte[] target, short targetOffset) {
        copyIn(offset, position, target, targetOffset, len);
    }

    /** Copies len bytes at offset + position into target; returns the offset after them. */
    public short receiveRange(short offset, short position, byte[] target, short targetOffset, short len) {
        copyIn(offset, position, target, targetOffset, len);
        // For example, targetOffset 4 and len 10 return 14.
        return (short) (targetOffset + len);
    }
}
