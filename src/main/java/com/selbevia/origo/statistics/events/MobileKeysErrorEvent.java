/*
 * Builds a PERSONALIZATION_FAILED statistics event from a sensitivity string and a
 * MobileKeysException, passing three key/value entries to the base class. Each key is produced by
 * decode from a static table that the static initializer fills through initData before any
 * instance can exist. The values are the formatted sensitivity, the exception's error code name
 * and its stack trace text. decode holds the DecoderState lock for its whole run because it uses
 * that class's static fields as scratch state, so concurrent decodes are serialized.
 */
package com.selbevia.origo.statistics.events;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.codec.state.DecoderState;
import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.util.TextFormatter;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;

public final class MobileKeysErrorEvent extends BaseStatisticsEvent {
    /**
     * Added to every table index that decode computes, so indexSeed values are relative to it.
     */
    private static int baseIndex;
    /**
     * Added to lengthSeed; a sum of -1 tells decode to read the length from the table instead.
     */
    private static int lengthOffset;
    private static int guardSeed;
    /**
     * Added to charSeed to form the first character of each decoded string.
     */
    private static int charOffset;
    private static byte[] data;
    private static short[] shortData;
    private static int guardCounter;

    static {
        guardCounter = 1;
        // Must run before any decode call, because decode reads baseIndex, lengthOffset,
        // charOffset and data, which are otherwise zero or null.
        initData();
        // Platform calls whose results are not used.
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        KeyEvent.getMaxKeyCode();
        TextUtils.indexOf("", "", 0, 0);
        View.getDefaultSize(0, 0);
        KeyEvent.getModifierMetaStateMask();
        TextUtils.indexOf("", '0');
        TextUtils.lastIndexOf("", '0', 0);
        TextUtils.indexOf("", '0', 0);
        SystemClock.elapsedRealtimeNanos();
        Color.alpha(0);
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getMinimumFlingVelocity();
        TextUtils.indexOf("", "");
        ViewConfiguration.getWindowTouchSlop();
        KeyEvent.getMaxKeyCode();
        SystemClock.elapsedRealtimeNanos();
        View.combineMeasuredStates(0, 0);
        SystemClock.currentThreadTimeMillis();
        TextUtils.indexOf("", "", 0, 0);
        // guardSeed is not assigned in this class, so it stays 0: next is 3, guardCounter becomes
        // 3, and because 3 is odd the branch below is not taken.
        int next = guardSeed + 3;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            ((MobileKeysErrorEvent) null).superHashCode();
            throw null;
        }
    }

    public MobileKeysErrorEvent(String eventSensitivity, MobileKeysException mobileKeysException) {
        super(StatisticsEvent.EventType.PERSONALIZATION_FAILED, buildEntries(eventSensitivity, mobileKeysException));
    }

    // Each entry key is decoded from the data table.
    private static Map.Entry[] buildEntries(String eventSensitivity, MobileKeysException mobileKeysException) {
        // The entry order is fixed: sensitivity at index 0, error code at index 1, stack trace at
        // index 2.
        Map.Entry[] entries = new Map.Entry[3];

        int firstLength = View.MeasureSpec.getMode(0) - 25;
        int firstChar = 1525305875 + (ViewConfiguration.getScrollBarSize() >> 8);
        int firstIndex = View.combineMeasuredStates(0, 0) - 9206275;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        short firstShift = (short) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
        byte firstMask = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] firstResult = new Object[1];
        decode(firstLength, firstChar, firstIndex, firstShift, firstMask, firstResult);
        // Interning makes equal keys share one String instance.
        String firstKey = ((String) firstResult[0]).intern();
        String firstValue = TextFormatter.format(eventSensitivity);
        entries[0] = new AbstractMap.SimpleEntry<>(firstKey, firstValue);

        int secondLength = -37 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int secondChar = 1525305853 + TextUtils.indexOf("", "");
        int secondIndex = -9206258 - (ViewConfiguration.getScrollBarSize() >> 8);
        short secondShift = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
        byte secondMask = (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] secondResult = new Object[1];
        decode(secondLength, secondChar, secondIndex, secondShift, secondMask, secondResult);
        String secondKey = ((String) secondResult[0]).intern();
        // The error code is recorded by its enum constant name.
        String secondValue = mobileKeysException.getErrorCode().name();
        entries[1] = new AbstractMap.SimpleEntry<>(secondKey, secondValue);

        int thirdLength = (KeyEvent.getMaxKeyCode() >> 16) - 36;
        int thirdChar = 1525305838 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int thirdIndex = -9206253 - View.MeasureSpec.getMode(0);
        short thirdShift = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
        byte thirdMask = (byte) View.resolveSize(0, 0);
        Object[] thirdResult = new Object[1];
        decode(thirdLength, thirdChar, thirdIndex, thirdShift, thirdMask, thirdResult);
        String thirdKey = ((String) thirdResult[0]).intern();
        // Arrays.toString renders the frames in brackets, separated by commas.
        String thirdValue = Arrays.toString(mobileKeysException.getStackTrace());
        entries[2] = new AbstractMap.SimpleEntry<>(thirdKey, thirdValue);

        return entries;
    }

    // Decodes a string from the data table and stores it in out[0].
    private static void decode(int lengthSeed, int charSeed, int indexSeed, short shift, byte mask, Object[] out) {
        String decoded;
        synchronized (DecoderState.lock) {
            StringBuilder builder = new StringBuilder();
            // The decoded string has length lengthSeed + lengthOffset; e.g. a seed of -25 plus 43
            // gives 18, and because that is not -1, no length is read from the table.
            int offset = lengthOffset;
            int length = lengthSeed + offset;
            int lengthFromData;
            if (length == -1) {
                lengthFromData = 1;
            } else {
                lengthFromData = 0;
            }
            if (lengthFromData != 0) {
                byte[] bytes = data;
                if (bytes != null) {
                    // The table value is added to the offset and wrapped to a byte, so the stored
                    // length must fit in that range.
                    length = (byte) (bytes[baseIndex + indexSeed] + offset);
                } else {
                    length = (short) (shortData[baseIndex + indexSeed] + offset);
                }
            }
            // A zero or negative length skips the loop, so decode stores an empty string.
            if (length > 0) {
                // Reading starts at the highest table index and moves down; e.g. when indexSeed +
                // baseIndex is 0 and length is 18, the first table read is index 16 and the last
                // is index 0. A length read from the table shifts the start up by one past its own
                // slot.
                DecoderState.position = indexSeed + length - 2 + baseIndex + lengthFromData;
                // The first character comes from the seeds alone and uses no table entry, so only
                // length − 1 entries are read.
                DecoderState.current = (char) (charSeed + charOffset);
                builder.append(DecoderState.current);
                DecoderState.previous = DecoderState.current;
                DecoderState.count = 1;
                while (DecoderState.count < length) {
                    byte[] bytes = data;
                    if (bytes != null) {
                        byte next = bytes[DecoderState.position--];
                        // Each later character is the previous one plus the table value, shifted
                        // and then XORed with the mask, so the characters form a running sum and
                        // depend on every earlier step.
                        DecoderState.current = (char) (DecoderState.previous
                                + ((byte) (next + shift) ^ mask));
                    } else {
                        short next = shortData[DecoderState.position--];
                        DecoderState.current = (char) (DecoderState.previous
                                + ((short) (next + shift) ^ mask));
                    }
                    builder.append(DecoderState.current);
                    DecoderState.previous = DecoderState.current;
                    DecoderState.count++;
                }
            }
            decoded = builder.toString();
        }
        // The result is stored after the lock is released, since out is the caller's own array.
        out[0] = decoded;
    }

    static void initData() {
        baseIndex = 9206275;
        lengthOffset = 43;
        charOffset = -1525305770;
        // decode reads this table from a computed start index downward, one entry per character
        // after the first.
        data = new byte[]{-11, 18, 25, -29, 1, -11, 44, -43, -1, 6, -11, 19, -19, 11, -13, 8, 5, -2, 1, 19, -19, 33,
                7, 3, 8, -19, 15, 33, 6, -7, 6, 12, 67, -68, -1, -7, 3, 8, -5, 70, -78, -1, 6, -11, 19, -25, 17, -3, 11,
                -13, -1, -4, 1, 13, 21, 0, 0, 0, 0};
    }

    private int superHashCode() {
        // Calls the base class hashCode directly, bypassing any override in this class.
        return super.hashCode();
    }
}
