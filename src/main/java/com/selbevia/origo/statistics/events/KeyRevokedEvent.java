/*
 * Statistics event of type KEY_REVOKED that, when constructed, builds a one-entry map from a
 * decoded string key to -1. createMap works out a mask char, a length and a start offset from
 * platform values and passes them to decode. decode reads that slice of the static encodedChars
 * table while holding XorDecoderState's shared lock. initTable runs from the static initializer,
 * so the table and xorKey are filled before any event can be built.
 */
package com.selbevia.origo.statistics.events;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.text.decoder.XorDecoderState;
import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.util.Collections;
import java.util.Map;

public final class KeyRevokedEvent extends BaseStatisticsEvent {
    private static char[] encodedChars;
    private static int flowCounter;
    private static long xorKey;
    private static int flowResult;
    private final Map<String, Number> entries;

    static {
        flowResult = 1;
        initTable();
        ViewConfiguration.getMinimumFlingVelocity();
        TextUtils.indexOf("", "", 0);
        SystemClock.elapsedRealtimeNanos();
        // flowCounter is never assigned, so it stays 0 and this sets flowResult to 45.
        int i = flowCounter + 45;
        flowResult = i % 128;
        int i1 = i % 2;
    }

    public KeyRevokedEvent() {
        super(StatisticsEvent.EventType.KEY_REVOKED);
        this.entries = createMap();
    }

    private static Map<String, Number> createMap() {
        int i = 2 % 2;
        int i1 = flowCounter + 59;
        flowResult = i1 % 128;
        Object decoded;
        // With flowCounter at 0, i1 is 59, which is odd, so only the else branch runs.
        if (i1 % 2 == 0) {
            char c = (char) (ViewConfiguration.getTouchSlop() << 50);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(1, 0);
            int i2 = 33 >>> (packedPositionForChild < 1L ? -1 : packedPositionForChild == 1L ? 0 : 1);
            float minVolume = AudioTrack.getMinVolume();
            int i3 = minVolume > 1.0F ? 1 : minVolume == 1.0F ? 0 : -1;
            Object[] out = new Object[1];
            decode(c, i2, i3, out);
            decoded = out[0];
        } else {
            // The mask is the touch slop shifted right by 8. The length is 10 plus the sign of the
            // packed child position. The offset is the sign of the minimum volume compared with
            // zero.
            char c = (char) (ViewConfiguration.getTouchSlop() >> 8);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int i2 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 10;
            float minVolume = AudioTrack.getMinVolume();
            int i3 = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
            Object[] out = new Object[1];
            decode(c, i2, i3, out);
            decoded = out[0];
        }
        // The interned key maps to -1, whereas KeyIssuedEvent's key maps to 1.
        return Collections.singletonMap(((String) decoded).intern(), -1);
    }

    // Rebuilds a string from the masked table, XOR-ing each char with its index times the key and the given mask.
    private static void decode(char mask, int length, int offset, Object[] out) {
        String str;
        // index is a static field shared by every user of XorDecoderState, so the loop holds the
        // lock from reset to finish.
        synchronized (XorDecoderState.LOCK) {
            char[] chars = new char[length];
            XorDecoderState.index = 0;
            while (XorDecoderState.index < length) {
                // encodedChars must hold at least offset + length chars, or the read throws
                // ArrayIndexOutOfBoundsException. For example, with offset 0 and length 10, chars
                // 0 to 9 are read, and char 3 is XORed with 3 * xorKey cut to a char and with the
                // mask.
                chars[XorDecoderState.index] = (char) (int) (encodedChars[XorDecoderState.index
                        + offset] ^ XorDecoderState.index * xorKey ^ mask);
                XorDecoderState.index++;
            }
            str = new String(chars);
        }
        out[0] = str;
    }

    static void initTable() {
        encodedChars = new char[]{};
        xorKey = 630522133362367700L;
    }
}
