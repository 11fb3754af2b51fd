/*
 * Statistics event of type KEY_ISSUED that, when constructed, builds a one-entry map from a
 * decoded string key to the number 1. createEntries calls decode, which expands the input with
 * xorKey through KeyedDecoderState under that class's shared lock. decode then unmasks each char
 * after the first four and returns the result, which becomes the interned map key. The static
 * initializer calls initKey, so xorKey is set before any event can be built.
 */
package com.selbevia.origo.statistics.events;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.text.decoder.KeyedDecoderState;
import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.util.Collections;
import java.util.Map;

public final class KeyIssuedEvent extends BaseStatisticsEvent {
    private static long xorKey;
    private static int flowCounter = 1;
    private static int flowResult;
    private final Map<String, Number> entries;

    static {
        initKey();
        ExpandableListView.getPackedPositionGroup(0L);
        // flowCounter starts at 1 and is never reassigned, so this sets flowResult to 84; the
        // remainder in i1 is discarded.
        int i = flowCounter + 83;
        flowResult = i % 128;
        int i1 = i % 2;
    }

    public KeyIssuedEvent() {
        super(StatisticsEvent.EventType.KEY_ISSUED);
        this.entries = createEntries();
    }

    private static Map<String, Number> createEntries() {
        int i = 2 % 2;
        int i1 = flowCounter + 53;
        flowResult = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 1 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] out = new Object[1];
        decode("", i3,
                out);
        // intern makes equal keys from separate events share one String instance, and the value 1
        // is boxed as an Integer in an immutable single-entry map.
        Map<String, Number> map = Collections.singletonMap(((String) out[0]).intern(), 1);
        int i4 = flowCounter + 79;
        flowResult = i4 % 128;
        // With flowCounter at 1, i4 is 80, so this branch is not taken and the map is returned.
        if (i4 % 2 != 0) {
            throw null;
        }
        return map;
    }

    // Decodes the masked chars; the first four chars act as a rolling mask and are dropped from the result.
    private static void decode(String str, int length, Object[] out) {
        char[] chars = (char[]) (str != null ? str.toCharArray() : str);
        String result;
        // index and offset are static fields of KeyedDecoderState, so holding the lock keeps
        // concurrent decoders from overwriting each other's loop position.
        synchronized (KeyedDecoderState.LOCK) {
            char[] expanded = KeyedDecoderState.expand(xorKey, chars, length);
            KeyedDecoderState.index = 4;
            while (KeyedDecoderState.index < expanded.length) {
                KeyedDecoderState.offset = KeyedDecoderState.index
                        - 4;
                // For example, at index 5 the mask char is expanded[1] and offset is 1, so the
                // char is XORed with expanded[1] and with xorKey cut down to a char.
                expanded[KeyedDecoderState.index] = (char) (int) (expanded[KeyedDecoderState.index]
                        ^ expanded[KeyedDecoderState.index % 4]
                        ^ KeyedDecoderState.offset * xorKey);
                KeyedDecoderState.index++;
            }
            result = new String(expanded, 4, expanded.length - 4);
        }
        out[0] = result;
    }

    static void initKey() {
        xorKey = -6099060448702655761L;
    }
}
