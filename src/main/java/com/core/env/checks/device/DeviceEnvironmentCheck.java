package com.core.env.checks.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.core.env.checks.DecodeState;
import com.melrivio.core.checks.NativeBridgeD;
import com.melrivio.core.checks.NativeFileProbe;
import com.melrivio.core.checks.NativeHash;
import com.melrivio.core.checks.NativeBridgeM;
import com.melrivio.core.checks.NativeAccessProbe;
import com.melrivio.core.checks.NativeFileFinder;
import com.melrivio.core.checks.NativeProperties;
import com.melrivio.core.checks.ObfuscatedFileCheck;
import com.core.env.checks.StringMatcher;
import com.core.env.checks.TextReader;
import com.core.env.checks.result.CheckResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * resolveFor runs the checks in resolve. Each check returns its input unchanged or XORed with its
 * own constant, so any code other than the start value names the check that matched.
 */
public final class DeviceEnvironmentCheck extends DeviceCheck {

    // Shared state counters; their parity selects branches below.
    private static int counterA = 1;
    /**
     * Used in decodeString; multiplied by the char index there and cut to its low 16 bits.
     */
    private static long decodeKey = 7539803331549814756L;
    private static char[] decodeTable;
    /**
     * Six decoded strings; findIndex reads them as entries 0 to 5 of partsD.
     */
    private static final String[] partsA;
    /**
     * Thirteen decoded strings; they become entries 6 to 18 of partsD.
     */
    private static final String[] partsB;
    /**
     * Four decoded strings, probed in order by checkC; the index of the first hit sets checkC's
     * code.
     */
    private static final String[] partsC;
    /**
     * partsA followed by partsB. findIndex adds 130 to an index here, so changing the order or the
     * lengths of either list shifts those codes.
     */
    private static final String[] partsD;
    /**
     * 24 rules. A rule's index i gives code start ^ (i + 10), so reordering them changes the
     * codes.
     */
    private static final PropertyRule[] propertyRules;
    /**
     * Five rules; a rule's index i gives code (i + 100) ^ start in scanDirectories.
     */
    private static final PropertyRule[] directoryRules;
    /**
     * Five rules; each key is tested against each of its values in turn in resolve.
     */
    private static final PropertyRule[] fileContentRules;
    private static int counterB;

    static {
        // Static initializers run in textual order, so counterA and decodeKey are already set when
        // this block starts calling decodeString.
        try {
            // decodeString reads table[offset + len - 1] at most, so every off + len below must
            // stay at or under 2045.
            char[] table = new char[2045];
            // ISO-8859-1 gives one byte per char. The CharBuffer pairs bytes big-endian, so 2045
            // chars need 4090 chars of source text, or get throws BufferUnderflowException.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 2045);
            // Set before the first decodeString call, which reads it.
            decodeTable = table;

            int off;
            char key;
            int len;
            Object[] tmp;
            long longValue;
            float floatValue;
            String ruleKey;
            String[] ruleValues;

            // Shifting right by 16 drops the low 16 bits, so any value of the called method below
            // 65536 adds 0.
            off = 870 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            key = (char) (12013 - Color.blue(0));
            len = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 8;
            tmp = new Object[1];
            // decodeString hands back its string in tmp[0]; a fresh one-element array is made for
            // each call.
            decodeString(off, key, len, tmp);
            // Kept for reuse: rules 2 and 8 list it among their values, and rules 18 to 23 expect
            // only it.
            String sharedValue = (String) tmp[0];
            ImageFormat.getBitsPerPixel(0);
            ExpandableListView.getPackedPositionForChild(0, 0);
            TextUtils.getOffsetBefore("", 0);
            TextUtils.lastIndexOf("", '0', 0, 0);
            View.resolveSizeAndState(0, 0, 0);
            TextUtils.indexOf("", '0');
            ViewConfiguration.getPressedStateDuration();
            ViewConfiguration.getScrollBarFadeDuration();
            View.combineMeasuredStates(0, 0);

            String[] firstList = new String[6];
            off = Color.green(0) + 295;
            // Linux caps process IDs below 2^22, so myPid() >> 22 is 0 and the key here is char 0.
            key = (char) (android.os.Process.myPid() >> 22);
            len = Color.red(0) + 14;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            firstList[0] = (String) tmp[0];
            off = View.MeasureSpec.makeMeasureSpec(0, 0) + 309;
            key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
            floatValue = AudioTrack.getMaxVolume();
            // The nested ternary gives the sign of floatValue as 1, 0 or -1. NaN gives -1, since
            // both comparisons fail.
            len = 27 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            firstList[1] = (String) tmp[0];
            off = (byte) KeyEvent.getModifierMetaStateMask() + 336;
            // getTouchSlop() >> 8 adds 0 for any slop below 256.
            key = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 64348);
            len = 17 - (android.os.Process.myPid() >> 22);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            firstList[2] = (String) tmp[0];
            off = 351 - ImageFormat.getBitsPerPixel(0);
            key = (char) (50157 - TextUtils.lastIndexOf("", '0', 0, 0));
            len = KeyEvent.keyCodeFromString("") + 17;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            firstList[3] = (String) tmp[0];
            floatValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 369;
            key = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            len = 14 - ExpandableListView.getPackedPositionChild(0L);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            firstList[4] = (String) tmp[0];
            off = (android.os.Process.myTid() >> 22) + 384;
            key = (char) (Color.alpha(0) + 1653);
            longValue = android.os.Process.getElapsedCpuTime();
            len = 38 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            firstList[5] = (String) tmp[0];
            // Assigned only after all six entries are decoded; the final fields here each get
            // exactly one assignment.
            partsA = firstList;

            String[] secondList = new String[13];
            floatValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            off = 421 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 7973);
            len = 11 - ExpandableListView.getPackedPositionChild(0L);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[0] = (String) tmp[0];
            off = Drawable.resolveOpacity(0, 0) + 433;
            key = (char) View.getDefaultSize(0, 0);
            len = 13 - Gravity.getAbsoluteGravity(0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[1] = (String) tmp[0];
            off = (ViewConfiguration.getEdgeSlop() >> 16) + 446;
            key = (char) (65398 - Color.red(0));
            longValue = SystemClock.currentThreadTimeMillis();
            // The comparison is with -1, not 0. A time above -1 gives 1, so len is 22, and exactly
            // -1 would give 23.
            len = 23 - (longValue < -1L ? -1 : longValue == -1L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[2] = (String) tmp[0];
            off = ExpandableListView.getPackedPositionGroup(0L) + 468;
            key = (char) View.combineMeasuredStates(0, 0);
            floatValue = AudioTrack.getMaxVolume();
            len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 30;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[3] = (String) tmp[0];
            longValue = ViewConfiguration.getZoomControlsTimeout();
            off = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 498;
            key = (char) (TextUtils.indexOf("", "", 0, 0) + 60199);
            len = ExpandableListView.getPackedPositionChild(0L) + 13;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[4] = (String) tmp[0];
            off = 511 - (ViewConfiguration.getScrollBarSize() >> 8);
            key = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 49394);
            len = 12 - Color.blue(0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[5] = (String) tmp[0];
            off = 523 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            key = (char) (Color.green(0) + 33294);
            len = (ViewConfiguration.getScrollBarSize() >> 8) + 12;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[6] = (String) tmp[0];
            longValue = SystemClock.elapsedRealtime();
            off = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 534;
            floatValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            key = (char) (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            len = TextUtils.getOffsetAfter("", 0) + 12;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[7] = (String) tmp[0];
            off = (android.os.Process.myPid() >> 22) + 547;
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 25134);
            len = 12 - (ViewConfiguration.getPressedStateDuration() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[8] = (String) tmp[0];
            floatValue = AudioTrack.getMinVolume();
            off = 559 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) View.resolveSizeAndState(0, 0, 0);
            len = 14 - View.MeasureSpec.getSize(0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[9] = (String) tmp[0];
            off = 573 - Color.red(0);
            // Addition binds before the shift. A thread priority in -20..19 becomes 0..39, and >>
            // 6 turns that into 0.
            key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            len = 12 - Color.red(0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[10] = (String) tmp[0];
            floatValue = ViewConfiguration.getScrollFriction();
            off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 584;
            key = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            len = 23 - (byte) KeyEvent.getModifierMetaStateMask();
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[11] = (String) tmp[0];
            off = 609 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            key = (char) (TextUtils.indexOf("", '0') + 1);
            len = ExpandableListView.getPackedPositionChild(0L) + 29;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            secondList[12] = (String) tmp[0];
            partsB = secondList;

            String[] thirdList = new String[4];
            floatValue = TypedValue.complexToFloat(0);
            off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 637;
            key = (char) (Gravity.getAbsoluteGravity(0, 0) + 11651);
            floatValue = ViewConfiguration.getScrollFriction();
            len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 30;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            thirdList[0] = (String) tmp[0];
            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216, so off is 16777884 -
            // 16777216 = 668.
            off = Color.rgb(0, 0, 0) + 16777884;
            key = (char) View.resolveSizeAndState(0, 0, 0);
            longValue = SystemClock.currentThreadTimeMillis();
            len = 24 - (longValue < -1L ? -1 : longValue == -1L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            thirdList[1] = (String) tmp[0];
            off = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 691;
            key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            len = KeyEvent.keyCodeFromString("") + 28;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            thirdList[2] = (String) tmp[0];
            off = 719 - (ViewConfiguration.getTouchSlop() >> 8);
            key = (char) TextUtils.indexOf("", "", 0);
            longValue = ViewConfiguration.getZoomControlsTimeout();
            len = 15 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            thirdList[3] = (String) tmp[0];
            partsC = thirdList;

            // Copies partsA, then grows the array to the combined length, with the new slots null
            // until the copy on the next line.
            partsD = Arrays.copyOf(partsA, partsA.length + partsB.length);
            // Fills slots 6 to 18; findIndex would pass a null to NativeFileProbe.stat without it.
            System.arraycopy(partsB, 0, partsD, partsA.length, partsB.length);

            off = 733 - TextUtils.indexOf("", "");
            key = (char) (63621 - MotionEvent.axisFromString(""));
            len = 53 - TextUtils.getCapsMode("", 0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);

            // Entries 0 to 11 carry value lists, 12 to 17 carry a key only, and 18 to 23 expect
            // only sharedValue.
            PropertyRule[] rules = new PropertyRule[24];
            off = 256 - (ViewConfiguration.getTouchSlop() >> 8);
            key = (char) KeyEvent.keyCodeFromString("");
            len = (ViewConfiguration.getWindowTouchSlop() >> 8) + 23;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[3];
            off = View.MeasureSpec.getSize(0) + 786;
            key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            floatValue = TypedValue.complexToFloat(0);
            len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 10;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 796;
            key = (char) (KeyEvent.getMaxKeyCode() >> 16);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 7;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = 803 - ExpandableListView.getPackedPositionGroup(0L);
            key = (char) TextUtils.getOffsetBefore("", 0);
            len = TextUtils.indexOf("", "") + 8;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            // ruleKey and ruleValues are reassigned for each rule, so each PropertyRule must get
            // its own new array, as each block creates.
            rules[0] = new PropertyRule(ruleKey, ruleValues);

            off = android.os.Process.getGidForName("") + 812;
            key = (char) (33744 - Color.blue(0));
            len = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 17;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[4];
            off = 828 - View.MeasureSpec.getMode(0);
            key = (char) (58377 - Color.red(0));
            len = 7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = 835 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            key = (char) ExpandableListView.getPackedPositionGroup(0L);
            len = 7 - (ViewConfiguration.getTapTimeout() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = 841 - (byte) KeyEvent.getModifierMetaStateMask();
            longValue = ViewConfiguration.getZoomControlsTimeout();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) - 1);
            len = 10 - TextUtils.indexOf("", '0', 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            off = (ViewConfiguration.getLongPressTimeout() >> 16) + 853;
            key = (char) ExpandableListView.getPackedPositionType(0L);
            len = 13 - (byte) KeyEvent.getModifierMetaStateMask();
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[3] = (String) tmp[0];
            rules[1] = new PropertyRule(ruleKey, ruleValues);

            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            off = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 280;
            key = (char) View.combineMeasuredStates(0, 0);
            longValue = SystemClock.elapsedRealtime();
            len = 17 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[5];
            longValue = ViewConfiguration.getZoomControlsTimeout();
            off = 868 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 1);
            len = 3 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            // The same String instance as in rules 8 and 18 to 23; matching is by equals, so
            // sharing it changes nothing.
            ruleValues[1] = sharedValue;
            off = 878 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            key = (char) View.combineMeasuredStates(0, 0);
            len = 22 - ExpandableListView.getPackedPositionGroup(0L);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            off = 900 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            key = (char) View.combineMeasuredStates(0, 0);
            len = 25 - Color.green(0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[3] = (String) tmp[0];
            off = (ViewConfiguration.getScrollBarSize() >> 8) + 925;
            key = (char) KeyEvent.keyCodeFromString("");
            len = TextUtils.getCapsMode("", 0, 0) + 28;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[4] = (String) tmp[0];
            rules[2] = new PropertyRule(ruleKey, ruleValues);

            off = TextUtils.indexOf("", '0') + 954;
            key = (char) (31290 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
            longValue = ViewConfiguration.getZoomControlsTimeout();
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 10;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[3];
            off = Gravity.getAbsoluteGravity(0, 0) + 964;
            key = (char) (46177 - (ViewConfiguration.getWindowTouchSlop() >> 8));
            longValue = ViewConfiguration.getZoomControlsTimeout();
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 7;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = 971 - android.os.Process.getGidForName("");
            key = (char) (TextUtils.lastIndexOf("", '0') + 40173);
            len = 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = TextUtils.indexOf("", "", 0, 0) + 978;
            key = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            floatValue = AudioTrack.getMinVolume();
            len = 6 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            rules[3] = new PropertyRule(ruleKey, ruleValues);

            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            off = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 983;
            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            key = (char) (36098 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = View.getDefaultSize(0, 0) + 16;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[2];
            floatValue = AudioTrack.getMinVolume();
            off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 835;
            key = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
            len = 7 - (android.os.Process.myTid() >> 22);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 803;
            key = (char) (ViewConfiguration.getTouchSlop() >> 8);
            len = (ViewConfiguration.getPressedStateDuration() >> 16) + 8;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            rules[4] = new PropertyRule(ruleKey, ruleValues);

            off = AndroidCharacter.getMirror('0') + 952;
            key = (char) (TextUtils.lastIndexOf("", '0') + 1);
            len = 14 - View.getDefaultSize(0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = (ViewConfiguration.getTapTimeout() >> 16) + 1014;
            key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            len = -TextUtils.lastIndexOf("", '0', 0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            rules[5] = new PropertyRule(ruleKey, ruleValues);

            off = 1015 - View.combineMeasuredStates(0, 0);
            key = (char) (60172 - Color.green(0));
            len = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 9;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = 1024 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            key = (char) (View.getDefaultSize(0, 0) + 38801);
            len = TextUtils.indexOf("", "") + 1;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            rules[6] = new PropertyRule(ruleKey, ruleValues);

            longValue = android.os.Process.getElapsedCpuTime();
            off = 1026 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 16;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[5];
            floatValue = ViewConfiguration.getScrollFriction();
            off = 868 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) (48 - AndroidCharacter.getMirror('0'));
            len = KeyEvent.getDeadChar(0, 0) + 3;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = Gravity.getAbsoluteGravity(0, 0) + 828;
            longValue = android.os.Process.getElapsedCpuTime();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 58376);
            // -16777209 minus rgb(0, 0, 0), which is -16777216, gives len 7.
            len = -16777209 - Color.rgb(0, 0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = 1041 - TextUtils.indexOf("", "", 0);
            key = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 25682);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 7;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            off = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 842;
            floatValue = TypedValue.complexToFloat(0);
            key = (char) (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            floatValue = TypedValue.complexToFloat(0);
            len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[3] = (String) tmp[0];
            off = (ViewConfiguration.getTapTimeout() >> 16) + 853;
            key = (char) Color.green(0);
            len = ImageFormat.getBitsPerPixel(0) + 15;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[4] = (String) tmp[0];
            rules[7] = new PropertyRule(ruleKey, ruleValues);

            off = 1049 - (ViewConfiguration.getTouchSlop() >> 8);
            key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 62229);
            len = TextUtils.indexOf("", "", 0) + 20;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[6];
            off = 1069 - (ViewConfiguration.getTouchSlop() >> 8);
            key = (char) (24474 - Gravity.getAbsoluteGravity(0, 0));
            len = 19 - KeyEvent.keyCodeFromString("");
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = 1088 - View.MeasureSpec.getMode(0);
            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            key = (char) (55042 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = 31 - TextUtils.getOffsetBefore("", 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = TextUtils.getOffsetBefore("", 0) + 1119;
            key = (char) (android.os.Process.myPid() >> 22);
            len = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 26;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            off = ImageFormat.getBitsPerPixel(0) + 1146;
            longValue = SystemClock.currentThreadTimeMillis();
            key = (char) ((longValue < -1L ? -1 : longValue == -1L ? 0 : 1) - 1);
            len = (ViewConfiguration.getPressedStateDuration() >> 16) + 23;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[3] = (String) tmp[0];
            off = 1168 - Color.alpha(0);
            key = (char) (22111 - TextUtils.indexOf("", '0'));
            len = 32 - TextUtils.indexOf("", '0');
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[4] = (String) tmp[0];
            ruleValues[5] = sharedValue;
            rules[8] = new PropertyRule(ruleKey, ruleValues);

            longValue = ExpandableListView.getPackedPositionForGroup(0);
            off = 1201 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            key = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 52453);
            len = (android.os.Process.myPid() >> 22) + 13;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = View.combineMeasuredStates(0, 0) + 796;
            key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
            len = TextUtils.indexOf("", "", 0) + 7;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            rules[9] = new PropertyRule(ruleKey, ruleValues);

            off = 1214 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
            longValue = SystemClock.uptimeMillis();
            len = 31 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = TextUtils.indexOf("", '0') + 1245;
            key = (char) (50237 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            len = 11 - TextUtils.getCapsMode("", 0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            rules[10] = new PropertyRule(ruleKey, ruleValues);

            off = 1255 - Color.blue(0);
            key = (char) (TextUtils.getTrimmedLength("") + 21122);
            len = 19 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = 1274 - TextUtils.indexOf("", "", 0);
            key = (char) (ExpandableListView.getPackedPositionGroup(0L) + 28939);
            len = KeyEvent.keyCodeFromString("") + 5;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            rules[11] = new PropertyRule(ruleKey, ruleValues);

            floatValue = PointF.length(0.0F, 0.0F);
            off = 1279 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 61831);
            len = 19 - ExpandableListView.getPackedPositionGroup(0L);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            // Built with a key only. If values stays null, matchAny accepts any non-empty value
            // for this key in resolve.
            rules[12] = new PropertyRule(ruleKey);

            off = TextUtils.indexOf("", "") + 1298;
            key = (char) (Color.alpha(0) + 1747);
            len = ExpandableListView.getPackedPositionChild(0L) + 17;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            rules[13] = new PropertyRule(ruleKey);

            off = 1313 - TextUtils.lastIndexOf("", '0');
            key = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 14025);
            len = 19 - Color.red(0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            rules[14] = new PropertyRule(ruleKey);

            off = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1333;
            key = (char) (18160 - KeyEvent.getDeadChar(0, 0));
            len = KeyEvent.normalizeMetaState(0) + 19;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            rules[15] = new PropertyRule(ruleKey);

            off = 1352 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            key = (char) (Color.blue(0) + 32786);
            len = View.MeasureSpec.getSize(0) + 23;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            rules[16] = new PropertyRule(ruleKey);

            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            off = 1374 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            key = (char) TextUtils.getOffsetAfter("", 0);
            len = 21 - ExpandableListView.getPackedPositionType(0L);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            rules[17] = new PropertyRule(ruleKey);

            off = (ViewConfiguration.getPressedStateDuration() >> 16) + 1396;
            key = (char) (android.os.Process.getGidForName("") + 1);
            len = Color.green(0) + 24;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            // Rules 18 to 23 each carry a fresh one-element array holding sharedValue.
            ruleValues = new String[]{sharedValue};
            rules[18] = new PropertyRule(ruleKey, ruleValues);

            off = 1420 - Color.alpha(0);
            key = (char) View.resolveSize(0, 0);
            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            len = 27 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[]{sharedValue};
            rules[19] = new PropertyRule(ruleKey, ruleValues);

            off = TextUtils.lastIndexOf("", '0', 0, 0) + 1449;
            key = (char) (TextUtils.indexOf("", '0', 0) + 40810);
            len = TextUtils.getOffsetBefore("", 0) + 27;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[]{sharedValue};
            rules[20] = new PropertyRule(ruleKey, ruleValues);

            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            off = 1474 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            key = (char) (android.os.Process.myTid() >> 22);
            len = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 31;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[]{sharedValue};
            rules[21] = new PropertyRule(ruleKey, ruleValues);

            off = 1506 - Gravity.getAbsoluteGravity(0, 0);
            key = (char) (View.resolveSize(0, 0) + 14557);
            len = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 27;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[]{sharedValue};
            rules[22] = new PropertyRule(ruleKey, ruleValues);

            off = 1532 - TextUtils.lastIndexOf("", '0');
            longValue = ViewConfiguration.getZoomControlsTimeout();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 16831);
            len = 32 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[]{sharedValue};
            rules[23] = new PropertyRule(ruleKey, ruleValues);
            propertyRules = rules;

            // Only rules whose maxSdk is at least the running SDK_INT are scanned in
            // scanDirectories.
            PropertyRule[] lookupRules = new PropertyRule[5];
            floatValue = AudioTrack.getMaxVolume();
            off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 1564;
            key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            len = (ViewConfiguration.getLongPressTimeout() >> 16) + 14;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[16];
            off = 1627 - AndroidCharacter.getMirror('0');
            key = (char) (29077 - TextUtils.indexOf("", '0'));
            len = TextUtils.indexOf("", "", 0, 0) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = View.MeasureSpec.makeMeasureSpec(0, 0) + 1590;
            key = (char) Color.alpha(0);
            len = 11 - (ViewConfiguration.getTouchSlop() >> 8);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = AndroidCharacter.getMirror('0') + 1553;
            key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            len = 11 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            off = KeyEvent.normalizeMetaState(0) + 1612;
            key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            len = 11 - Gravity.getAbsoluteGravity(0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[3] = (String) tmp[0];
            off = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1623;
            key = (char) (KeyEvent.getDeadChar(0, 0) + 59571);
            len = (byte) KeyEvent.getModifierMetaStateMask() + 12;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[4] = (String) tmp[0];
            off = 1682 - AndroidCharacter.getMirror('0');
            key = (char) ExpandableListView.getPackedPositionType(0L);
            len = 11 - TextUtils.indexOf("", "", 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[5] = (String) tmp[0];
            off = 1645 - Drawable.resolveOpacity(0, 0);
            longValue = SystemClock.elapsedRealtime();
            key = (char) (1 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = KeyEvent.getDeadChar(0, 0) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[6] = (String) tmp[0];
            off = 1656 - Color.argb(0, 0, 0, 0);
            key = (char) (64828 - TextUtils.indexOf("", "", 0));
            len = TextUtils.indexOf("", '0', 0, 0) + 12;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[7] = (String) tmp[0];
            off = Drawable.resolveOpacity(0, 0) + 1667;
            key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            len = (KeyEvent.getMaxKeyCode() >> 16) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[8] = (String) tmp[0];
            off = 1678 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            len = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[9] = (String) tmp[0];
            off = 1689 - TextUtils.indexOf("", "");
            key = (char) View.getDefaultSize(0, 0);
            len = (ViewConfiguration.getWindowTouchSlop() >> 8) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[10] = (String) tmp[0];
            off = (android.os.Process.myPid() >> 22) + 1700;
            key = (char) (12249 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
            len = 11 - TextUtils.indexOf("", "", 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[11] = (String) tmp[0];
            floatValue = AudioTrack.getMinVolume();
            off = 1711 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) View.resolveSize(0, 0);
            len = 10 - TextUtils.lastIndexOf("", '0', 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[12] = (String) tmp[0];
            off = 1722 - Color.argb(0, 0, 0, 0);
            key = (char) View.resolveSizeAndState(0, 0, 0);
            len = 10 - (byte) KeyEvent.getModifierMetaStateMask();
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[13] = (String) tmp[0];
            off = 1733 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) - 1);
            longValue = android.os.Process.getElapsedCpuTime();
            len = 12 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[14] = (String) tmp[0];
            off = 1743 - ExpandableListView.getPackedPositionChild(0L);
            key = (char) (TextUtils.getOffsetAfter("", 0) + 47074);
            len = 11 - ExpandableListView.getPackedPositionType(0L);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[15] = (String) tmp[0];
            lookupRules[0] = new PropertyRule(ruleKey, ruleValues);

            off = (android.os.Process.myPid() >> 22) + 1755;
            longValue = SystemClock.uptimeMillis();
            key = (char) (1 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = 22 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = 1777 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            key = (char) (6922 - TextUtils.getCapsMode("", 0, 0));
            len = 7 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            lookupRules[1] = new PropertyRule(ruleKey, ruleValues);

            floatValue = TypedValue.complexToFloat(0);
            off = 1784 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) Color.argb(0, 0, 0, 0);
            len = View.MeasureSpec.makeMeasureSpec(0, 0) + 18;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            floatValue = ViewConfiguration.getScrollFriction();
            off = 1803 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            key = (char) (KeyEvent.normalizeMetaState(0) + 28128);
            longValue = SystemClock.elapsedRealtime();
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 19;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            // Rules 2 to 4 use the three-argument constructor, whose last argument is (byte) 0;
            // rules 0 and 1 use the two-argument one.
            lookupRules[2] = new PropertyRule(ruleKey, ruleValues, (byte) 0);

            off = 1821 - ExpandableListView.getPackedPositionChild(0L);
            key = (char) (58404 - (ViewConfiguration.getTouchSlop() >> 8));
            len = Color.argb(0, 0, 0, 0) + 15;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = ExpandableListView.getPackedPositionType(0L) + 1837;
            key = (char) Color.red(0);
            len = 15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            lookupRules[3] = new PropertyRule(ruleKey, ruleValues, (byte) 0);

            off = 1852 - TextUtils.indexOf("", "", 0, 0);
            longValue = android.os.Process.getElapsedCpuTime();
            key = (char) (1 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = Drawable.resolveOpacity(0, 0) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[3];
            longValue = SystemClock.currentThreadTimeMillis();
            off = (longValue < -1L ? -1 : longValue == -1L ? 0 : 1) + 1862;
            longValue = SystemClock.elapsedRealtime();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 51456);
            len = 63 - AndroidCharacter.getMirror('0');
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            off = TextUtils.getTrimmedLength("") + 1878;
            key = (char) (52921 - View.combineMeasuredStates(0, 0));
            len = 16 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            off = 1894 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            key = (char) (15093 - Color.argb(0, 0, 0, 0));
            len = View.resolveSizeAndState(0, 0, 0) + 15;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[2] = (String) tmp[0];
            lookupRules[4] = new PropertyRule(ruleKey, ruleValues, (byte) 0);
            directoryRules = lookupRules;

            PropertyRule[] fileRules = new PropertyRule[5];
            off = 1909 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            key = (char) (TextUtils.getCapsMode("", 0, 0) + 4881);
            len = TextUtils.indexOf("", "", 0, 0) + 13;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = TextUtils.getCapsMode("", 0, 0) + 1922;
            longValue = SystemClock.elapsedRealtime();
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 1661);
            len = 5 - Color.green(0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            fileRules[0] = new PropertyRule(ruleKey, ruleValues);

            off = 1927 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            len = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 15;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[2];
            off = 1942 - TextUtils.indexOf("", "", 0, 0);
            key = (char) (61722 - TextUtils.indexOf("", "", 0, 0));
            longValue = ViewConfiguration.getGlobalActionKeyTimeout();
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 18;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            longValue = ViewConfiguration.getZoomControlsTimeout();
            off = 1962 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            key = (char) (View.MeasureSpec.getSize(0) + 59984);
            longValue = ExpandableListView.getPackedPositionForGroup(0);
            len = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 14;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[1] = (String) tmp[0];
            fileRules[1] = new PropertyRule(ruleKey, ruleValues);

            longValue = ViewConfiguration.getZoomControlsTimeout();
            off = 1976 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            longValue = ViewConfiguration.getZoomControlsTimeout();
            key = (char) (44500 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = 21 - View.resolveSize(0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = 1996 - (android.os.Process.myTid() >> 22);
            key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
            longValue = SystemClock.currentThreadTimeMillis();
            len = (longValue < -1L ? -1 : longValue == -1L ? 0 : 1) + 9;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            fileRules[2] = new PropertyRule(ruleKey, ruleValues);

            longValue = ViewConfiguration.getZoomControlsTimeout();
            off = 2007 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
            longValue = android.os.Process.getElapsedCpuTime();
            key = (char) (22581 - (longValue < 0L ? -1 : longValue == 0L ? 0 : 1));
            len = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 11;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = KeyEvent.normalizeMetaState(0) + 155;
            key = (char) (37352 - Color.blue(0));
            len = 5 - TextUtils.lastIndexOf("", '0');
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            fileRules[3] = new PropertyRule(ruleKey, ruleValues);

            // With both adjusting terms 0, off 2017 and len 28 end at index 2044, the last slot of
            // the 2045-char table.
            off = (KeyEvent.getMaxKeyCode() >> 16) + 2017;
            longValue = ExpandableListView.getPackedPositionForChild(0, 0);
            key = (char) ((longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 1);
            len = 28 - KeyEvent.keyCodeFromString("");
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleKey = (String) tmp[0];
            ruleValues = new String[1];
            off = 1996 - ExpandableListView.getPackedPositionGroup(0L);
            key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            floatValue = AudioTrack.getMaxVolume();
            len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 9;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            ruleValues[0] = (String) tmp[0];
            fileRules[4] = new PropertyRule(ruleKey, ruleValues);
            fileContentRules = fileRules;

            int next = counterA + 39;
            counterB = next % 128;
            if (next % 2 != 0) {
                throw new ArithmeticException();
            }
        } catch (Throwable t) {
            // getBytes(String) declares the checked UnsupportedEncodingException, which a static
            // block may not throw; rethrow lets it through unchanged. The JVM still wraps any
            // non-Error in ExceptionInInitializerError, and every later use of the class then
            // fails with NoClassDefFoundError.
            throw rethrow(t);
        }
    }

    /**
     * Runs a decoded command and splits its output into entries, then each entry into key and
     * value. Failure to start or read the command gives an empty map.
     */
    private static HashMap<String, String> parseMap() {
        HashMap<String, String> map = new HashMap<>();
        String[] parts;
        try {
            int off = (KeyEvent.getMaxKeyCode() >> 16) + 1;
            float floatValue = ViewConfiguration.getScrollFriction();
            char key = (char) (5382 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
            int len = 7 - View.MeasureSpec.getSize(0);
            Object[] tmp = new Object[1];
            decodeString(off, key, len, tmp);
            // Starts a process and blocks until its output ends, so every call to parseMap costs
            // one process launch.
            String output = TextReader.read((String) tmp[0]);
            off = 7 - TextUtils.lastIndexOf("", '0');
            key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            len = (android.os.Process.myPid() >> 22) + 5;
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            // String.split takes a regular expression, so the decoded separator is read as a
            // pattern, not literal text.
            parts = output.split((String) tmp[0]);
        } catch (IOException ignored) {
            // Only IOException is caught; any other exception from the command or the split
            // reaches the caller.
            return map;
        }

        for (String part : parts) {
            int next = counterA + 119;
            counterB = next % 128;
            String propertyKey;
            String value;

            int off = Color.red(0) + 13;
            char key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 47142);
            int len = 1 - Color.green(0);
            Object[] tmp = new Object[1];
            decodeString(off, key, len, tmp);
            // String.replace is literal and removes every occurrence, not just the leading or
            // trailing one.
            String trimmed = part.replace((String) tmp[0], "");
            off = 14 - Color.alpha(0);
            float floatValue = TypedValue.complexToFloat(0);
            key = (char) (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
            len = 1 - KeyEvent.getDeadChar(0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            trimmed = trimmed.replace((String) tmp[0], "");
            off = View.combineMeasuredStates(0, 0) + 15;
            key = (char) Color.argb(0, 0, 0, 0);
            len = 2 - View.combineMeasuredStates(0, 0);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            // split drops trailing empty strings, so an entry of just a key and separator yields
            // one element. Any parts after the second are ignored.
            String[] pair = trimmed.split((String) tmp[0]);
            propertyKey = pair[0];
            // An entry with no separator is still stored, with an empty value.
            if (pair.length >= 2) {
                value = pair[1];
                next = counterA + 39;
                counterB = next % 128;
            } else {
                next = counterB + 47;
                counterA = next % 128;
                value = "";
            }
            // HashMap.put replaces, so when a key appears twice the later entry wins.
            map.put(propertyKey, value);
        }
        int next = counterB + 91;
        counterA = next % 128;
        return map;
    }

    /**
     * Null query never matches. Null keys accept any non-empty query. Otherwise the query must
     * equal one of keys exactly.
     */
    private static boolean matchAny(String query, String[] keys) {
        if (query == null) {
            return false;
        }
        if (keys == null) {
            int next = counterB + 1;
            counterA = next % 128;
            if (next % 2 == 0) {
                TextUtils.isEmpty(query);
                throw null;
            }
            return !TextUtils.isEmpty(query);
        }
        // StringMatcher returns 1 on a match, so a nonzero result means found.
        if (StringMatcher.matches(query, keys) != 0) {
            int next = counterA + 117;
            counterB = next % 128;
            return true;
        }
        return false;
    }

    /**
     * Returns outcome unchanged unless at least two directory rules hit. A nonzero access probe
     * skips the scan entirely.
     */
    private static CheckResult scanDirectories(int outcome) {
        List<String> keys = new ArrayList<>();
        checks:
        {
            // The two SDK tests do not overlap, so exactly one access probe runs: this one up to
            // SDK 29, the next from 30 on.
            if (Build.VERSION.SDK_INT <= 29) {
                int next = counterB + 41;
                counterA = next % 128;
                long longValue = ExpandableListView.getPackedPositionForGroup(0);
                int off = (longValue < 0L ? -1 : longValue == 0L ? 0 : 1) + 17;
                char key = (char) (8623 - TextUtils.indexOf("", '0', 0));
                int len = KeyEvent.normalizeMetaState(0) + 35;
                Object[] tmp = new Object[1];
                decodeString(off, key, len, tmp);
                // intern() returns the canonical copy of the decoded path, equal by content to
                // what was decoded.
                if (NativeAccessProbe.check(((String) tmp[0]).intern()) != 0) {
                    break checks;
                }
            }
            if (Build.VERSION.SDK_INT >= 30) {
                long longValue = SystemClock.currentThreadTimeMillis();
                int off = 53 - (longValue < -1L ? -1 : longValue == -1L ? 0 : 1);
                char key = (char) TextUtils.indexOf("", "", 0);
                int len = (ViewConfiguration.getEdgeSlop() >> 16) + 37;
                Object[] tmp = new Object[1];
                decodeString(off, key, len, tmp);
                if (NativeAccessProbe.check(((String) tmp[0]).intern()) != 0) {
                    break checks;
                }
            }
            // Read once, so every rule in the loop is compared against the same SDK value.
            int version = Build.VERSION.SDK_INT;
            int next = counterB + 39;
            counterA = next % 128;
            int candidate = outcome;
            int hits = 0;
            for (int idx = 0; idx < directoryRules.length; idx++) {
                // A rule applies up to and including its maxSdk.
                if (version <= directoryRules[idx].maxSdk) {
                    String value = NativeFileFinder.find(directoryRules[idx].key,
                            directoryRules[idx].values);
                    if (value != null) {
                        // Worked example: a hit at index 2 with outcome 1 gives 102 ^ 1 = 103.
                        candidate = (idx + 100) ^ outcome;
                        StringBuilder builder = new StringBuilder()
                                .append(directoryRules[idx].key);
                        int off = ViewConfiguration.getFadingEdgeLength() >> 16;
                        char key = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        long longValue = ExpandableListView.getPackedPositionForChild(0, 0);
                        int len = -(longValue < 0L ? -1 : longValue == 0L ? 0 : 1);
                        Object[] tmp = new Object[1];
                        decodeString(off, key, len, tmp);
                        // Each entry is the rule key, a decoded separator and the found value, in
                        // that order.
                        keys.add(builder.append((String) tmp[0]).append(value).toString());
                        // The scan stops at the second hit. The code comes from that second rule,
                        // and keys lists both hits.
                        if (++hits > 1) {
                            CheckResult result = new CheckResult(outcome, candidate, null, keys);
                            next = counterB + 41;
                            counterA = next % 128;
                            return result;
                        }
                    }
                }
            }
            if (hits > 1) {
                return new CheckResult(outcome, candidate, null, keys);
            }
            // A single hit is dropped: the code stays outcome and no keys are kept.
            return new CheckResult(outcome, outcome, null, null);
        }
        return new CheckResult(outcome, outcome, null, null);
    }

    /**
     * Distinct codes for a match (0xa0) and for a failed probe (0xa1); with payload 1 they are 161
     * and 160. An exception from decoding or probing counts as a finding.
     */
    private static int checkA(int payload) {
        int next = counterA + 51;
        counterB = next % 128;
        int hit;
        try {
            int off = -16777127 - Color.rgb(0, 0, 0);
            char key = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
            float floatValue = TypedValue.complexToFloat(0);
            int len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 13;
            Object[] tmp = new Object[1];
            decodeString(off, key, len, tmp);
            String path = (String) tmp[0];
            off = 102 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            floatValue = PointF.length(0.0F, 0.0F);
            key = (char) ((floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 12612);
            len = 8 - (ViewConfiguration.getScrollBarSize() >> 8);
            tmp = new Object[1];
            decodeString(off, key, len, tmp);
            hit = ObfuscatedFileCheck.matches(path, (String) tmp[0]);
        } catch (Exception ignored) {
            return payload ^ 0xa1;
        }
        if (hit == 1) {
            // Only a result of exactly 1 counts as a match; any other value leaves payload
            // unchanged.
            return payload ^ 0xa0;
        }
        next = counterA + 15;
        counterB = next % 128;
        return payload;
    }

    /**
     * A count above 0 flags; the count itself goes into the code.
     */
    private static int checkB(int fallback) {
        int next = counterA + 79;
        counterB = next % 128;
        if (next % 2 != 0) {
            NativeBridgeM.count();
            throw null;
        }
        int value = NativeBridgeM.count();
        if (value > 0) {
            // Worked example: a count of 1 becomes 200, and with fallback 1 the code is 200 ^ 1 =
            // 201.
            value += 199;
            return fallback ^ value;
        }
        next = counterA + 107;
        counterB = next % 128;
        return fallback;
    }

    /**
     * Probes partsC in order and returns at the first entry whose probe gives 0.
     */
    private static int checkC(int payload) {
        for (int idx = 0; idx < partsC.length; idx++) {
            if (NativeFileProbe.check(partsC[idx]) == 0) {
                // Indices 0 to 3 give constants 252 to 255; with payload 1 the codes are 253, 252,
                // 255 and 254.
                return payload ^ (idx + 252);
            }
            int next = counterA + 5;
            counterB = next % 128;
        }
        int next = counterA + 93;
        counterB = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException();
        }
        return payload;
    }

    private static int checkD(int payload) {
        int next = counterA + 31;
        counterB = next % 128;
        int off = Drawable.resolveOpacity(0, 0) + 110;
        char key = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
        int len = TextUtils.indexOf("", '0') + 14;
        Object[] tmp = new Object[1];
        decodeString(off, key, len, tmp);
        String property = NativeProperties.get((String) tmp[0]);
        off = 122 - TextUtils.indexOf("", '0', 0);
        key = (char) (-1 - MotionEvent.axisFromString(""));
        len = TextUtils.lastIndexOf("", '0', 0, 0) + 10;
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        // Substring test, so the decoded text may appear anywhere in the property value.
        if (property.contains((String) tmp[0])) {
            next = counterB + 15;
            counterA = next % 128;
            if (next % 2 == 0) {
                return payload & 0x2bb2;
            }
            // With payload 1 this gives 0xfb, or 251.
            payload ^= 0xfa;
        }
        return payload;
    }

    /**
     * Flags with 0xfa; with payload 1 the code is 250.
     */
    private static int checkE(int payload) {
        int next = counterA + 25;
        counterB = next % 128;
        int off = MotionEvent.axisFromString("") + 133;
        char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 4033);
        int len = 17 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] tmp = new Object[1];
        decodeString(off, key, len, tmp);
        String path = (String) tmp[0];
        off = View.MeasureSpec.makeMeasureSpec(0, 0) + 149;
        key = (char) (ExpandableListView.getPackedPositionChild(0L) + 12432);
        len = (ViewConfiguration.getEdgeSlop() >> 16) + 6;
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        if (ObfuscatedFileCheck.matches(path, (String) tmp[0]) == 1) {
            next = counterB + 73;
            counterA = next % 128;
            payload ^= 0xfb;
        }
        return payload;
    }

    /**
     * Two path checks in order: the first hit returns 0x104, and only if it misses is the second
     * tried, for 0x105.
     */
    private static int checkF(int payload) {
        int next = counterA + 5;
        counterB = next % 128;
        float floatValue = ViewConfiguration.getScrollFriction();
        int off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 131;
        char key = (char) (View.MeasureSpec.getMode(0) + 4033);
        int len = 17 - ExpandableListView.getPackedPositionGroup(0L);
        Object[] tmp = new Object[1];
        decodeString(off, key, len, tmp);
        String path = (String) tmp[0];
        floatValue = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        off = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 155;
        key = (char) (37352 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        len = (ViewConfiguration.getLongPressTimeout() >> 16) + 6;
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        if (ObfuscatedFileCheck.matches(path, (String) tmp[0]) == 1) {
            next = counterA + 37;
            counterB = next % 128;
            // With payload 1 this gives 0x105, or 261.
            return payload ^ 0x104;
        }
        off = android.os.Process.getGidForName("") + 162;
        key = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
        len = AndroidCharacter.getMirror('0') - 35;
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        String secondPath = (String) tmp[0];
        off = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 174;
        key = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        len = 9 - TextUtils.getCapsMode("", 0, 0);
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        if (ObfuscatedFileCheck.matches(secondPath, (String) tmp[0]) == 1) {
            // With payload 1 this gives 0x104, or 260.
            int flagged = payload ^ 0x105;
            next = counterB + 43;
            counterA = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return flagged;
        }
        next = counterA + 7;
        counterB = next % 128;
        return payload;
    }

    /**
     * A probe result of 0 flags here, the reverse of the test in checkA.
     */
    private static int checkG(int payload) {
        int next = counterA + 111;
        counterB = next % 128;
        long longValue = SystemClock.currentThreadTimeMillis();
        int off = (longValue < -1L ? -1 : longValue == -1L ? 0 : 1) + 182;
        float floatValue = AudioTrack.getMaxVolume();
        char key = (char) (1 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1));
        floatValue = ViewConfiguration.getScrollFriction();
        int len = 48 - (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1);
        Object[] tmp = new Object[1];
        decodeString(off, key, len, tmp);
        if (NativeFileProbe.check(((String) tmp[0]).intern()) == 0) {
            // With payload 1 this gives 0x106, or 262.
            return payload ^ 0x107;
        }
        next = counterB + 107;
        counterA = next % 128;
        return payload;
    }

    private static int checkH(int payload) {
        int next = counterA + 97;
        counterB = next % 128;
        if (next % 2 != 0) {
            resolve(1).getCode();
            ((DeviceEnvironmentCheck) null).superHashCode();
            throw null;
        }
        // Returns only the code; the seed and match lists in the CheckResult are dropped.
        return resolve(1).getCode();
    }

    /**
     * Runs the checks in a fixed order and returns at the first one whose code differs from start.
     * Moving a check changes which finding wins when several apply.
     */
    private static CheckResult resolve(int start) {
        int next = counterB + 117;
        counterA = next % 128;
        if (next % 2 == 0) {
            checkB(start);
            throw new ArithmeticException();
        }
        int value = checkB(start);
        // checkB runs first, so its code wins over every later check.
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        int off = TextUtils.lastIndexOf("", '0', 0) + 231;
        char key = (char) (27369 - TextUtils.indexOf("", '0'));
        int len = (android.os.Process.myTid() >> 22) + 20;
        Object[] tmp = new Object[1];
        decodeString(off, key, len, tmp);
        String path = (String) tmp[0];
        off = (ViewConfiguration.getLongPressTimeout() >> 16) + 250;
        key = (char) (32191 - TextUtils.getOffsetAfter("", 0));
        len = 6 - KeyEvent.normalizeMetaState(0);
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        if (ObfuscatedFileCheck.contains(path, (String) tmp[0]) != 0) {
            // 0x106 is used only here; with start 1 the code is 263.
            return new CheckResult(start, start ^ 0x106, null, null);
        }

        value = checkC(start);
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        value = checkD(start);
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        value = checkE(start);
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        // A positive count ends the run with start, so none of the later checks run.
        if (NativeBridgeD.getCount() > 0) {
            return new CheckResult(start, start, null, null);
        }

        off = 256 - TextUtils.indexOf("", "");
        key = (char) (MotionEvent.axisFromString("") + 1);
        len = 23 - (ViewConfiguration.getPressedStateDuration() >> 16);
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        // May be null; in that case the hash test is skipped and the property scan below always
        // runs.
        String shell = NativeProperties.get((String) tmp[0]);
        propertyScan:
        {
            if (shell != null) {
                next = counterA + 65;
                counterB = next % 128;
                // A matching hash skips the property scan and goes straight to scanDirectories.
                if (NativeHash.hash(shell, 42) == 1986687685) {
                    break propertyScan;
                }
            }
            List<String> keys = new ArrayList<>();
            // Parsed once per run and shared by all 24 rules.
            AbstractMap<String, String> parsedValues = parseMap();
            next = counterB + 21;
            counterA = next % 128;
            int outcome = start;
            int matches = 0;
            for (int idx = 0; idx < propertyRules.length; idx++) {
                String propertyKey = propertyRules[idx].key;
                String[] expected = propertyRules[idx].values;
                String propertyValue = NativeProperties.get(propertyKey);
                // Both the live property and the parsed value are looked up for every rule, even
                // when the first already matches.
                boolean propertyMatch = matchAny(propertyValue, expected);
                String parsedValue = parsedValues.get(propertyKey);
                boolean parsedMatch = matchAny(parsedValue, expected);
                // The live property wins when both match; the parsed value is used only when the
                // live one fails.
                if (!propertyMatch) {
                    if (!parsedMatch) {
                        propertyValue = "";
                    } else {
                        next = counterA + 43;
                        counterB = next % 128;
                        propertyValue = parsedValue;
                    }
                }
                // An empty value is never counted, so a rule matched only through an empty string
                // cannot count as a match.
                if (!TextUtils.isEmpty(propertyValue)) {
                    // The last matching rule sets the code. For example, matches at 2, 7 and 19
                    // with start 1 give 1 ^ 29 = 28.
                    outcome = start ^ (idx + 10);
                    matches++;
                    StringBuilder builder = new StringBuilder()
                            .append(propertyRules[idx].key);
                    off = ViewConfiguration.getKeyRepeatDelay() >> 16;
                    key = (char) Color.alpha(0);
                    len = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
                    tmp = new Object[1];
                    decodeString(off, key, len, tmp);
                    keys.add(builder.append((String) tmp[0]).append(propertyValue).toString());
                }
            }

            CheckResult scan;
            // At least three rules must match; one or two leave the code at start and drop keys.
            if (matches > 2) {
                scan = new CheckResult(start, outcome, keys, null);
                next = counterB + 25;
                counterA = next % 128;
            } else {
                scan = new CheckResult(start, start, null, null);
            }
            int scanCode = scan.getCode();
            // On a match, only the property match list is passed on; the lookup list is null.
            if (scanCode != start) {
                return new CheckResult(start, scanCode, scan.getPropertyMatches(), null);
            }
        }

        // Runs whether or not the property scan was skipped.
        CheckResult result = scanDirectories(start);
        int resultCode = result.getCode();
        if (resultCode != start) {
            return new CheckResult(start, resultCode, null, result.getLookupMatches());
        }

        off = (ViewConfiguration.getLongPressTimeout() >> 16) + 279;
        key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        float floatValue = AudioTrack.getMinVolume();
        len = (floatValue > 0.0F ? 1 : floatValue == 0.0F ? 0 : -1) + 16;
        tmp = new Object[1];
        decodeString(off, key, len, tmp);
        String property = NativeProperties.get((String) tmp[0]);
        int deviceHash;
        // A null property never reaches NativeHash; it is given a hash of 0 or 1, which differs
        // from both constants below, so the partsD scan runs.
        if (property != null) {
            deviceHash = NativeHash.hash(property, 42);
        } else {
            next = counterB + 35;
            counterA = next % 128;
            if (next % 2 != 0) {
                deviceHash = 0;
            } else {
                deviceHash = 1;
            }
        }

        // When the hash equals either constant, the partsD scan is skipped.
        if (deviceHash != 1986687685 && deviceHash != -1514516938) {
            next = counterB + 97;
            counterA = next % 128;
            if (next % 2 == 0) {
                findIndex();
                ((DeviceEnvironmentCheck) null).superHashCode();
                throw null;
            }
            // A negative index means no partsD entry probed 0, and this step adds nothing.
            int index = findIndex();
            if (index >= 0) {
                // Worked example: index 0 gives 130, and 130 ^ 1 = 131. partsD has 19 entries, so
                // the base runs from 130 to 148.
                index += 130;
                int flagged = index ^ start;
                if (flagged != start) {
                    return new CheckResult(start, flagged, null, null);
                }
            }
        }

        // Counts the checks done before the first match; the count sets the result code.
        int checked = -1;
        int matched = start;
        search:
        for (int idx = 0; idx < fileContentRules.length; idx++) {
            next = counterB + 123;
            counterA = next % 128;
            int first = next % 2 == 0 ? 1 : 0;
            for (int j = first; j < fileContentRules[idx].values.length; j++) {
                next = counterB + 103;
                counterA = next % 128;
                if (ObfuscatedFileCheck.matches(fileContentRules[idx].key,
                        fileContentRules[idx].values[j]) == 1) {
                    // A hit on the very first pair leaves checked at -1, so with start 1 the code
                    // is 170 ^ 1 = 171.
                    matched = (checked + 171) ^ start;
                    break search;
                }
                checked++;
            }
        }
        // checked + 171 is at least 170 here, so the XOR always differs from start after a hit.
        if (matched != start) {
            return new CheckResult(start, matched, null, null);
        }

        // The last three checks run only when everything above left the code at start.
        value = checkA(start);
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        value = checkF(start);
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        value = checkG(start);
        if (value != start) {
            return new CheckResult(start, value, null, null);
        }

        // value equals start here, so this result reports no finding.
        return new CheckResult(start, value, null, null);
    }

    /**
     * Index of the first partsD entry whose stat gives 0, or -1 when none does. Entries 0 to 5
     * come from partsA, 6 to 18 from partsB.
     */
    private static int findIndex() {
        for (int i = 0; i < partsD.length; i++) {
            int next = counterA + 119;
            counterB = next % 128;
            // Stops at the first entry that stats 0, so later entries are not probed.
            if (NativeFileProbe.stat(partsD[i]) == 0) {
                return i;
            }
            next = counterB + 37;
            counterA = next % 128;
        }
        return -1;
    }

    /**
     * Every run starts resolve from 1. A returned code other than 1 comes from one of the checks
     * in resolve.
     */
    public static int resolveFor(Context ctx) {
        int next = counterA + 67;
        counterB = next % 128;
        int code = checkH(1);
        next = counterB + 37;
        counterA = next % 128;
        return code;
    }

    // Decodes len chars from the packed table, starting at offset.
    private static void decodeString(int offset, char mask, int len, Object[] out) {
        String resultStr;
        // index is static and shared by every decode, so the whole loop must hold the lock.
        synchronized (DecodeState.lock) {
            // len 0 gives an empty string; a negative len throws NegativeArraySizeException.
            char[] buf = new char[len];
            DecodeState.index = 0;
            while (DecodeState.index < len) {
                // index * decodeKey is a long product, and the cast keeps its low 16 bits. At
                // index 0 that term is 0, so the first char is just the table char XOR mask.
                buf[DecodeState.index] = (char) (decodeTable[DecodeState.index + offset]
                        ^ DecodeState.index * decodeKey ^ mask);
                DecodeState.index++;
            }
            resultStr = new String(buf);
        }
        // Written after the lock is released; out belongs to the caller alone, so this needs no
        // lock.
        out[0] = resultStr;
    }

    /**
     * Unchecked cast to a type parameter that callers infer as RuntimeException. The cast is
     * erased, so any Throwable, checked or not, is thrown unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // This throws, so the declared RuntimeException return is never produced; callers write
        // "throw rethrow(t)" only to satisfy the compiler.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
