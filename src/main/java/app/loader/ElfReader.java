/*
 * Scans an ELF file's string table sections for a set of byte patterns and reports which pattern
 * turns up first. scanFile opens the file, stores the handle in the reader field and parses the
 * header fields in order. Every read helper works through that field, so the helpers only work
 * during a scanFile call, and the field is cleared afterwards. Byte order comes from the header:
 * values are read big-endian and swapped when the file is little-endian. The offsets and sizes of
 * the qualifying sections are collected first, then each range is handed to PatternScanner.
 */
package app.loader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TreeMap;

public class ElfReader {
    /**
     * Set only for the duration of scanFile; each helper reads from its current position.
     */
    private RandomAccessFile reader;
    /**
     * Taken from the ELF class byte; it selects 8-byte or 4-byte address fields.
     */
    private boolean is64Bit;
    /**
     * Taken from the ELF data byte; when false, every multi-byte value is byte-swapped after the
     * big-endian read.
     */
    private boolean bigEndian;
    public static final int LIMIT = 3;

    /**
     * Consumes the first four bytes and compares them with the magic 0x7F 'E' 'L' 'F'; a short
     * read yields false.
     */
    private boolean checkMagic() throws IOException {
        int accumulatorA = guardA;
        int accumulatorStep = guardStep;
        int accumulatorMod = guardMod;
        int accumulatorCheck = (accumulatorA + accumulatorStep) * accumulatorA % accumulatorMod;
        if (accumulatorA * (accumulatorStep + accumulatorA) % accumulatorMod != 0) {
            guardA = getTwenty();
            guardB = getTwenty();
        }
        if (accumulatorCheck != guardB) {
            guardA = 43;
            guardB = getTwenty();
        }
        byte[] magic = new byte[4];
        return (reader.read(magic) == 4) && magic[0] == 0x7F && magic[1] == 'E' && magic[2] == 'L' && magic[3] == 'F';
    }

    /**
     * RandomAccessFile.readLong reads big-endian, so a little-endian file needs swapAddress to
     * restore the value.
     */
    private long readLong() throws IOException {
        long value = reader.readLong();
        boolean nativeOrder = bigEndian;
        long temp = value;
        int accumulatorA = guardA;
        int accumulatorStep = guardStep;
        int accumulatorMod = guardMod;
        if (accumulatorA * (accumulatorStep + accumulatorA) % accumulatorMod != 0) {
            guardA = getTwenty();
            guardB = 60;
        }
        if (!nativeOrder) {
            temp = swapAddress(value);
            accumulatorA = guardA;
            accumulatorStep = guardStep;
            accumulatorMod = guardMod;
            if (accumulatorA * (accumulatorStep + accumulatorA) % accumulatorMod != 0) {
                guardA = getTwenty();
                guardB = 19;
            }
        }
        return temp;
    }

    // Reverses the byte order of a 64-bit value.
    private long swapAddress(long address) {
        // The swapped low word becomes the high word and the swapped high word becomes the low
        // word, so 0x0102030405060708 becomes 0x0807060504030201.
        int high = swapInt((int) address);
        int low = (int) (address >>> 32);
        int accumulatorA = guardA;
        if ((accumulatorA + getOne()) * accumulatorA % guardMod != getZero()) {
            guardA = getTwenty();
            guardB = getTwenty();
        }
        int swappedLow = swapInt(low);
        accumulatorA = guardA;
        int accumulatorStep = guardStep;
        int accumulatorMod = guardMod;
        if (accumulatorA * (accumulatorStep + accumulatorA) % accumulatorMod != 0) {
            guardA = getTwenty();
            guardB = getTwenty();
        }
        // The mask keeps the swapped low word from sign-extending into the upper half.
        return (swappedLow & 0xFFFFFFFFL) | (((long) high) << 32);
    }

    /**
     * Used here only to step past header bytes; callers never look at the array contents.
     */
    private byte[] readBytes(int n) throws IOException {
        byte[] data = new byte[n];
        reader.read(data);
        return data;
    }

    // Reads a native-sized address: 8 bytes for ELF64, 4 bytes for ELF32.
    private long readAddress() throws IOException {
        if (is64Bit) {
            int accumulatorA = guardA;
            int accumulatorStep = guardStep;
            int accumulatorMod = guardMod;
            if ((accumulatorStep + accumulatorA) * accumulatorA % accumulatorMod != getZero()) {
                guardA = getTwenty();
                guardB = getTwenty();
            }
            return readLong();
        } else {
            int accumulatorA = guardA;
            int accumulatorStep = guardStep;
            int accumulatorMod = guardMod;
            if ((accumulatorA + accumulatorStep) * accumulatorA % accumulatorMod != guardB) {
                guardA = 38;
                guardB = getTwenty();
            }
            // In ELF32 the 4-byte value is widened to long with sign extension.
            return readInt();
        }
    }

    /**
     * Reads two bytes big-endian, then swaps them for little-endian files.
     */
    private short readShort() throws IOException {
        short value = reader.readShort();
        if (!bigEndian) {
            value = swapShort(value);
        }
        return value;
    }

    /**
     * Moves the low byte up and the high byte down, and the cast drops the extra bits, so 0x1234
     * becomes 0x3412 and 0x8034 becomes 0x3480.
     */
    private short swapShort(short s) {
        int high = (int) s << 8;
        int accumulatorCheck = getTwenty();
        int accumulatorStep = guardStep;
        int accumulatorA = guardA;
        if ((accumulatorA + accumulatorStep) * accumulatorA % guardMod != guardB) {
            guardA = 68;
            guardB = 31;
        }
        if (accumulatorCheck * (accumulatorStep + accumulatorCheck) % getTwo() != 0) {
            guardA = getTwenty();
            guardB = getTwenty();
        }
        return (short) (
                high | (((int) s >>> 8) & 0xFF)
        );
    }

    private int readInt() throws IOException {
        int value = reader.readInt();
        if (!bigEndian) {
            value = swapInt(value);
        }
        int accumulatorA = guardA;
        if (((accumulatorA + getOne()) * accumulatorA) % guardMod != guardB) {
            guardA = 70;
            guardB = getTwenty();
            accumulatorA = guardA;
            if ((accumulatorA + guardStep) * accumulatorA % guardMod != guardB) {
                guardA = 96;
                guardB = getTwenty();
            }
        }
        return value;
    }

    /**
     * Swaps each 16-bit half and exchanges the halves, so 0x12345678 becomes 0x78563412; the
     * 0xFFFF mask stops the lower half's sign from filling the upper bits.
     */
    private int swapInt(int i) {
        short low = swapShort((short) i);
        int accumulatorA = guardA;
        if (((accumulatorA + guardStep) * accumulatorA % guardMod) != guardB) {
            guardA = 20;
            guardB = getTwenty();
            accumulatorA = guardA;
            if ((accumulatorA * (getOne() + accumulatorA) % getTwo()) != 0) {
                guardA = getTwenty();
                guardB = 61;
            }
        }
        return swapShort((short) (i >>> 16)) & 0xFFFF | ((int) low << 16);
    }

    /**
     * Scans the string table sections of an ELF file for the given patterns.
     *
     * @return the index of the first matching pattern, or -1 if none matches or the file cannot be read
     */
    public int scanFile(File file, ByteSequence[] patterns) {
        // try-with-resources closes the file on every return path, including the early -1 returns.
        try (BufferedRandomAccessFile reader = new BufferedRandomAccessFile(file)) {
            this.reader = reader;
            if (!checkMagic()) {
                return -1;
            }
            int accumulatorA = guardA;
            if (accumulatorA * (guardStep + accumulatorA) % guardMod != 0) {
                guardA = getTwenty();
                guardB = 30;
            }

            // Class value 2 means ELF64 and data value 2 means big-endian; any other value falls
            // back to 32-bit or little-endian respectively.
            is64Bit = reader.read() == 2;
            bigEndian = reader.read() == 2;
            // The ident version byte must equal 1, otherwise the file is rejected.
            if (reader.read() != 1) {
                return -1;
            }

            // Skips the OS ABI byte and the remaining eight ident bytes, then the type, the
            // machine and the 4-byte version.
            reader.read();
            readBytes(8);
            readShort(); 
            readShort(); 
            readBytes(4); 

            // The address-sized entry point and program header offset are skipped to reach the
            // section header offset.
            readAddress(); 
            readAddress(); 

            long sectionHeaderOffset = readAddress();
            // These fields are read in header order to advance the position; only the section
            // count and the name table index are used below.
            int flags = readInt();
            short headerSize = readShort();
            short programHeaderEntrySize = readShort(); 
            short programHeaderCount = readShort(); 
            short sectHeaderEntSize = readShort();
            short sectHeaderCount = readShort();
            short sectHeadStrIndex = readShort();

            // Section headers are read back to back from this offset; with these field widths each
            // record takes 64 bytes in ELF64 and 40 in ELF32.
            reader.seek(sectionHeaderOffset);
            // The TreeMap orders sections by file offset, so they are scanned in ascending offset;
            // two sections at the same offset keep only the later size.
            Map<Long, Long> stringTableSections = new TreeMap<>();
            for (int i = 0; i < sectHeaderCount; i++) {
                int nameIndex = readInt();
                int type = readInt();
                long flag = readAddress();
                long addr = readAddress();
                long offset = readAddress();
                long size = readAddress();
                int link = readInt();
                int info = readInt();
                long addrAlign = readAddress();
                long entrySize = readAddress();

                // String table sections (SHT_STRTAB), except the section name table
                if (type == 3 && i != sectHeadStrIndex) {
                    stringTableSections.put(offset, size);
                }
            }

            // The failure tables are built once for all patterns and reused for every section.
            int[][] failureFunctions = PatternScanner.buildFailureTables(patterns);

            for (Map.Entry<Long, Long> entry : stringTableSections.entrySet()) {
                // The position is saved and restored around each scan, and each section seeks to
                // its own offset; the section size bounds how far the scanner reads.
                long currentOffset = reader.getFilePointer();
                reader.seek(entry.getKey());
                int patternIndex = PatternScanner.findFirstMatch(reader, patterns, failureFunctions, entry.getValue());
                // Returns on the first section that yields a match, so later sections are not
                // scanned.
                if (patternIndex != -1) {
                    return patternIndex;
                }
                reader.seek(currentOffset);
            }
            return -1;
        } catch (Throwable e) {
            return -1;
        } finally {
            // Clearing the field closes the window in which the read helpers can be used.
            this.reader = null;
        }
    }

    /**
     * Static state shared by every ElfReader instance; the checks in the helpers only reassign
     * these fields, and no returned value depends on them.
     */
    public static int guardA = 25;
    public static int guardB;
    public static int guardStep = 1;
    public static int guardMod = 2;

    /**
     * Constant helpers used by the guard arithmetic.
     */
    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getTwenty() {
        return 20;
    }

    public static int getZero() {
        return 0;
    }
}
