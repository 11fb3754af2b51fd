/*
 * Computes timing statistics over the values returned by a reader's scan history, reads a text
 * field out of the reader's optional scan response data, and formats the last authenticated OID as
 * hex. The average and largest gap between consecutive values come from one shared pass in
 * intervalSummary, and the deviation pass reuses that average through averageInterval. The scan
 * response parser walks header-prefixed records and returns the payload of the first record whose
 * type is 2. All the static methods also read and rewrite two static counters and branch on their
 * parity, and some of those branches end by throwing instead of returning.
 */
package com.selbevia.origo.statistics.data.reader;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ScanStatistics {
    /**
     * Shared by all the static methods: each write stores a computed value % 128 into one counter
     * from the other, and later steps test whether the result is odd or even.
     */
    private static int shadowCounter;
    private static int counter = 1;

    public static long averageInterval(Reader reader) {
        int ignored = 2 % 2;
        int current = counter;
        // (a|b)*2 - (a^b) equals a+b, and (~c&3 | c&~3) is c^3, so step is counter + 3; the other
        // counter updates in this class use similar bitwise forms of addition.
        int step = ((current | 3) << 1) - (~current & 3 | current & ~3);
        shadowCounter = step % 128;
        int parity = step % 2;
        // The key of the summary entry is the average gap, so this returns 0 when the history has
        // fewer than two values.
        long longValue = intervalSummary(reader.scanHistory()).getKey().longValue();
        int shadow = shadowCounter;
        int both = shadow & 0x7d;
        int doubled = (shadow ^ 0x7d | both) << 1;
        int negated = -((shadow | 0x7d) & ~both);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        counter = next % 128;
        // When next is even the method does not return, because calling baseHashCode on a null
        // reference raises NullPointerException.
        if (next % 2 == 0) {
            ((ScanStatistics) null).baseHashCode();
            throw null;
        }
        return longValue;
    }

    public static long maxInterval(Reader reader) {
        int ignored = 2 % 2;
        int shadow = shadowCounter;
        int both = shadow & 0xb;
        int either = (shadow | 0xb) & ~both;
        int doubled = -(-(both << 1));
        int step = ((either | doubled) << 1) - (either ^ doubled);
        counter = step % 128;
        int parity = step % 2;
        // The entry's value is the largest absolute gap between consecutive history values.
        Long value = intervalSummary(reader.scanHistory()).getValue();
        if (parity == 0) {
            value.longValue();
            ((ScanStatistics) null).baseHashCode();
            throw null;
        }
        return value.longValue();
    }

    public static long intervalDeviation(Reader reader) {
        int ignored = 2 % 2;
        // -2 - ~x equals x - 1, so step is shadowCounter + 61.
        int step = -2 - ~(shadowCounter + 62);
        counter = step % 128;
        int parity = step % 2;
        // The mean comes from averageInterval, which reads scanHistory a second time and rewrites
        // both counters before the private overload runs.
        long intervalDeviation = intervalDeviation(reader.scanHistory(), averageInterval(reader));
        int shadow = shadowCounter;
        int exclusive = shadow ^ 0x3b;
        int carry = (shadow & 0x3b) << 1;
        int next = (exclusive ^ carry) + ((carry & exclusive) << 1);
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return intervalDeviation;
    }

    public static String scanResponseData(Reader reader) {
        int ignored = 2 % 2;
        int current = counter;
        int step = (current & 0x66) + (current | 0x66) - 1;
        shadowCounter = step % 128;
        if (step % 2 != 0) {
            parseLocalName(reader);
            throw null;
        }
        // Yields the payload of the first type-2 record in the scan response data, or an empty
        // string.
        String localName = parseLocalName(reader);
        int shadow = shadowCounter;
        int next = (shadow & 0x12) + (shadow | 0x12) - 1;
        counter = next % 128;
        if (next % 2 == 0) {
            ((ScanStatistics) null).baseHashCode();
            throw null;
        }
        return localName;
    }

    public static String oidHex(AuthenticationInfo authenticationInfo) {
        int ignored = 2 % 2;
        int current = counter;
        int step = (current & 4) + (current | 4) - 1;
        shadowCounter = step % 128;
        if (step % 2 != 0) {
            lastOidHex(authenticationInfo);
            ((ScanStatistics) null).baseHashCode();
            throw null;
        }
        // Delegates to lastOidHex, which returns an empty string when no OID has been
        // authenticated.
        return lastOidHex(authenticationInfo);
    }

    private static String lastOidHex(AuthenticationInfo authenticationInfo) {
        int ignored = 2 % 2;
        int shadow = shadowCounter;
        int exclusive = shadow ^ 0x1d;
        int step = ((shadow & 0x1d | exclusive) << 1) - ~-exclusive - 1;
        counter = step % 128;
        int parity = step % 2;
        Oid oid = authenticationInfo.lastAuthenticatedOid();
        // A null OID falls through to the empty-string return at the end of the method.
        if (oid != null) {
            int current = counter;
            int both = current & 3;
            int either = -(-(current | 3));
            int next = ((both | either) << 1) - (either ^ both);
            shadowCounter = next % 128;
            int nextParity = next % 2;
            // The hex text is taken as-is from the Oid; the counter steps after it do not change
            // the returned value.
            String hex = oid.dataAsHex();
            int latest = shadowCounter;
            int doubled = (latest | 0x31) << 1;
            int negated = -(~latest & 0x31 | latest & ~0x31);
            int after = (doubled & negated) + (negated | doubled);
            counter = after % 128;
            int afterParity = after % 2;
            return hex;
        }
        int latest = shadowCounter;
        int both = latest & 0x59;
        int either = (latest | 0x59) & ~both;
        int doubled = both << 1;
        int after = ((either | doubled) << 1) - (either ^ doubled);
        counter = after % 128;
        int afterParity = after % 2;
        return "";
    }

    // Returns the average and the largest gap between consecutive entries.
    private static Map.Entry<Long, Long> intervalSummary(Collection<Long> collection) {
        int ignored = 2 % 2;
        // Plain addition here: shadowCounter becomes counter + 51, reduced modulo 128.
        int step = counter + 51;
        shadowCounter = step % 128;
        int parity = step % 2;
        // With fewer than two values there is no gap to measure, so (0, 0) is returned, which also
        // keeps the division by size - 1 further down from dividing by zero.
        if (collection.size() < 2) {
            AbstractMap.SimpleImmutableEntry<Long, Long> simpleImmutableEntry =
                    new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(0L), Long.valueOf(0L));
            int next = -2 - ~(shadowCounter + 110);
            counter = next % 128;
            if (next % 2 == 0) {
                // Integer division by zero raises ArithmeticException when next is even.
                int trap = 37 / 0;
            }
            return simpleImmutableEntry;
        }
        Iterator<Long> iterator = collection.iterator();
        int shadow = shadowCounter;
        int both = shadow & 0x37;
        int either = (shadow | 0x37) & ~both;
        int doubled = both << 1;
        int loopStep = (either ^ doubled) + ((either & doubled) << 1);
        counter = loopStep % 128;
        int loopParity = loopStep % 2;
        long total = 0L;
        long maxGap = 0L;
        long previous = 0L;
        while (iterator.hasNext()) {
            int entryStep = shadowCounter + 27;
            counter = entryStep % 128;
            int entryParity = entryStep % 2;
            Long value = iterator.next();
            // previous equal to 0 marks the first value; if a history value is itself 0, previous
            // stays 0 and the following value is handled as a first value too, so its gap is
            // skipped while the divisor stays size - 1.
            if (previous == 0L) {
                int current = counter;
                int first = (current & ~0x2b | ~current & 0x2b) + ((current & 0x2b) << 1);
                shadowCounter = first % 128;
                int firstParity = first % 2;
                previous = value.longValue();
                int latest = shadowCounter;
                int latestBoth = latest & 0x67;
                int stored = ((latest | 0x67) & ~latestBoth) + (latestBoth << 1);
                counter = stored % 128;
                int storedParity = stored % 2;
                continue;
            }
            // The signed gap feeds the total, while its absolute value competes for the maximum,
            // so a drop in value can still set maxGap.
            long gap = value.longValue() - previous;
            long abs = Math.abs(gap);
            if (abs > maxGap) {
                int latest = shadowCounter;
                int raised = ((latest | 0x49) << 1) - (latest ^ 0x49);
                int raisedLow = raised % 128;
                counter = raisedLow;
                int raisedParity = raised % 2;
                int raisedBoth = raisedLow & 0x1b;
                int raisedEither = (raisedLow | 0x1b) & ~raisedBoth;
                int raisedDoubled = -(-(raisedBoth << 1));
                int updated = ((raisedEither | raisedDoubled) << 1) - (raisedEither ^ raisedDoubled);
                shadowCounter = updated % 128;
                int updatedParity = updated % 2;
                maxGap = abs;
            }
            // Summing signed gaps telescopes: the total equals the last value minus the value
            // first stored in previous.
            total += gap;
            previous = value.longValue();
            int latest = shadowCounter;
            int doubledSum = (latest ^ 3 | latest & 3) << 1;
            int negated = -(~latest & 3 | latest & ~3);
            int advanced = (doubledSum & negated) + (negated | doubledSum);
            counter = advanced % 128;
            if (advanced % 2 == 0) {
                int unusedQuotient = 2 / 3;
            }
        }
        // Integer division truncates toward zero. For history [100, 130, 190] the gaps are 30 and
        // 60, total is 90, average is 90 / 2 = 45 and maxGap is 60.
        long average = total / (collection.size() - 1);
        AbstractMap.SimpleImmutableEntry<Long, Long> simpleImmutableEntry2 =
                new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(average), Long.valueOf(maxGap));
        int end = counter;
        int endBoth = end & 0x33;
        int endEither = (end | 0x33) & ~endBoth;
        int endDoubled = -(-(endBoth << 1));
        int finish = (endEither ^ endDoubled) + ((endEither & endDoubled) << 1);
        shadowCounter = finish % 128;
        if (finish % 2 != 0) {
            int trap = 50 / 0;
        }
        return simpleImmutableEntry2;
    }

    private static long intervalDeviation(Collection<Long> collection, long mean) {
        int ignored = 2 % 2;
        int current = counter;
        int both = current & 0xd;
        int either = current ^ 0xd | both;
        int step = (both ^ either) + ((either & both) << 1);
        shadowCounter = step % 128;
        // Both arms of the conditional apply the same test, so fewer than two values always gives
        // a deviation of 0.
        if (step % 2 != 0 ? collection.size() < 2 : collection.size() < 2) {
            int base = counter;
            int first = (base ^ 0x57) + ((base & 0x57) << 1);
            shadowCounter = first % 128;
            int firstParity = first % 2;
            int exclusive = base ^ 0x27;
            int carry = (base & 0x27) << 1;
            int second = (exclusive & carry) + (carry | exclusive);
            shadowCounter = second % 128;
            int secondParity = second % 2;
            return 0L;
        }
        Iterator<Long> iterator = collection.iterator();
        int base = counter;
        int loopStep = -2 - ~(((base | 0xe) << 1) - (base ^ 0xe));
        shadowCounter = loopStep % 128;
        int loopParity = loopStep % 2;
        long sumOfSquares = 0L;
        long previous = 0L;
        while (iterator.hasNext()) {
            int shadow = shadowCounter;
            int exclusive = shadow & ~0x67 | ~shadow & 0x67;
            int carry = -(-((shadow & 0x67) << 1));
            int round = ((exclusive | carry) << 1) - (carry ^ exclusive);
            counter = round % 128;
            Long value;
            boolean isFirst;
            if (round % 2 == 0) {
                value = iterator.next();
                isFirst = previous == 1L;
            } else {
                value = iterator.next();
                isFirst = previous == 0L;
            }
            int next;
            // A first value is only recorded; every later one adds (gap - mean) squared, where
            // Math.pow returns a double that the long cast truncates.
            if (isFirst) {
                previous = value.longValue();
                int latest = counter;
                next = (latest ^ 0x4c) + ((latest & 0x4c) << 1) - 1;
                shadowCounter = next % 128;
            } else {
                sumOfSquares += (long) Math.pow(value.longValue() - previous - mean, 2.0);
                previous = value.longValue();
                int latest = shadowCounter;
                next = ((latest | 0x25) << 1) - (~latest & 0x25 | latest & ~0x25);
                counter = next % 128;
            }
            int nextParity = next % 2;
        }
        int size = collection.size();
        // ~size | size is -1, so doubled is -2 and negated is size + 1; the (a|b)*2 - (a^b) form
        // below adds them, giving size - 1. With gaps 30 and 60 and mean 45, the squares sum to
        // 450, 450 / 2 = 225 and the square root is 15.
        int doubled = (~size | size) << 1;
        int negated = -~size;
        // Divides by size - 1.
        long deviation = (long) Math.sqrt((double) sumOfSquares / (((doubled | negated) << 1) - (negated ^ doubled)));
        int end = shadowCounter;
        int endBoth = end & 0x47;
        int endEither = -(-(end | 0x47));
        int finish = (endBoth & endEither) + (endEither | endBoth);
        counter = finish % 128;
        int finishParity = finish % 2;
        return deviation;
    }

    private static String parseLocalName(Reader reader) {
        int ignored = 2 % 2;
        int step = -2 - ~(counter + 52);
        shadowCounter = step % 128;
        int parity = step % 2;
        // Without scan response data the method returns an empty string and parses nothing.
        byte[] optionalScanResponseData = reader.getOptionalScanResponseData();
        if (optionalScanResponseData == null) {
            int shadow = shadowCounter;
            int next = ((shadow ^ 0x29 | shadow & 0x29) << 1) - ~-(~shadow & 0x29 | shadow & ~0x29) - 1;
            counter = next % 128;
            if (next % 2 == 0) {
                ((ScanStatistics) null).baseHashCode();
                throw null;
            }
            return "";
        }
        ByteBuffer buffer = ByteBuffer.wrap(optionalScanResponseData);
        int shifted = shadowCounter + 34;
        int loopStep = ~shifted + (shifted << 1);
        counter = loopStep % 128;
        int loopParity = loopStep % 2;
        while (buffer.hasRemaining()) {
            int current = counter;
            int both = current & 0x6b;
            int round = ((current | 0x6b) & ~both) - ~-(-(both << 1)) - 1;
            shadowCounter = round % 128;
            int roundParity = round % 2;
            // Header byte: high nibble is the record type, low nibble the payload length.
            byte header = buffer.get();
            // The byte is sign-extended to int before masking, so a header such as 0xA3 gives
            // 0x0FFFFFFA after the shift and casts to -6; only headers 0x20 to 0x2F give type 2,
            // for example 0x25 is type 2 with a 5-byte payload.
            if ((byte) ((header & ~0xf) >>> 4) == 2) {
                ByteBuffer slice = buffer.slice();
                // A declared length longer than the bytes left is clipped to what the slice
                // actually holds, so the read below cannot run past the end.
                int min = Math.min(slice.limit(), (byte) (header & 0xf));
                ((Buffer) slice).limit(min);
                int position = buffer.position();
                int length = -(-min);
                ((Buffer) buffer).position((position ^ length) + ((length & position) << 1));
                byte[] nameBytes = new byte[slice.remaining()];
                slice.get(nameBytes);
                // The String constructor without a charset decodes with the platform default
                // charset.
                String name = new String(nameBytes);
                int latest = counter;
                int found = -2 - ~(((latest | 0x62) << 1) - (latest ^ 0x62));
                shadowCounter = found % 128;
                if (found % 2 != 0) {
                    int trap = 12 / 0;
                }
                return name;
            }
            // Skips this record's payload, so the next loop pass reads the following header.
            ((Buffer) buffer).position(Math.min(buffer.limit(), buffer.position() + (header & 0xf)));
            // counter + 35 is plain addition, reduced modulo 128 into shadowCounter.
            int skipped = counter + 35;
            shadowCounter = skipped % 128;
            int skippedParity = skipped % 2;
        }
        int shadow = shadowCounter;
        int endBoth = shadow & 0x29;
        int finish = endBoth - ~-(-(shadow ^ 0x29 | endBoth)) - 1;
        counter = finish % 128;
        if (finish % 2 == 0) {
            int trap = 72 / 0;
        }
        // Reached when every record has been skipped and none had type 2.
        return "";
    }

    /**
     * Returns Object's identity-based hash for an instance; the branches in this class call it on
     * a null reference.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
