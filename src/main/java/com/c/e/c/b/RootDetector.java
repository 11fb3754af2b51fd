/*
 * Runs a chain of device-integrity checks and reports one outcome through a callback. Each check
 * takes an int seed and returns it unchanged when it finds nothing, or XORed with a nonzero code
 * when it does. evaluate runs the checks in a fixed order. It hands most changed values to submit
 * and delivers the first one the shared session does not reject with -1; when none is delivered, a
 * background WatchThread reports later. Strings for property reads, file probes, reflection and
 * the command runner are rebuilt at run time by decodeChars and decodeBytes, which pass their
 * result back through a one-element Object array.
 */
package com.c.e.c.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import com.core.env.check.ByteDecoderState;
import com.melrivio.core.checks.NativeBridgeA;
import com.melrivio.core.checks.NativeBridgeC;
import com.melrivio.core.checks.NativeFileProbe;
import com.melrivio.core.checks.NativeBridgeG;
import com.melrivio.core.checks.NativeHash;
import com.melrivio.core.checks.NativeBridgeI;
import com.melrivio.core.checks.NativeBridgeJ;
import com.melrivio.core.checks.NativeBridgeK;
import com.melrivio.core.checks.NativeBridgeL;
import com.melrivio.core.checks.NativePathSearch;
import com.melrivio.core.checks.NativeProperties;
import com.melrivio.core.checks.NativeFileTime;
import com.core.env.check.StringDecoderState;
import com.core.env.check.ValueMatcher;
import com.core.env.check.result.CheckResult;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Apart from baseHashCode, every member is static, so all callers share the decoder tables, the
 * matchers and the session below.
 */
public final class RootDetector extends CheckBase {
    /**
     * Base added to the start argument of decodeBytes: the table position read is tableOffset +
     * start, which is why the start values passed throughout sit close to the negative of this
     * number.
     */
    private static int tableOffset = 1654759666;
    /**
     * Fallback table for decodeBytes, read only when byteTable is null; in that branch the entries
     * and the shift are combined in short arithmetic instead of byte arithmetic.
     */
    private static short[] shortTable;
    /**
     * Key for decodeChars: from buffer position 4 onward, the char at position i is XORed with (i
     * - 4) * charKey, truncated to 16 bits by the char cast.
     */
    private static long charKey = 6517825730099542028L;
    // flowCounter and flowIndex only steer the parity branches below
    private static int flowCounter = 1;
    /**
     * Added to the length argument of decodeBytes to give the char count. A length of -115 sums to
     * -1, and that value makes decodeBytes read the count from the table instead.
     */
    private static int byteBias = 114;
    /**
     * Set by the WatchThread callback built in evaluate just before it forwards a result, so it
     * holds the last outcome the background path reported; no other code in this class writes it.
     */
    public static CheckResult lastResult;
    /**
     * Primary table for decodeBytes. Entries are read from a high index downward, and each one
     * adds a delta to the previous char.
     */
    private static byte[] byteTable = {};
    /**
     * Added to the head argument of decodeBytes to produce the first char of each decoded string,
     * which is not read from the table.
     */
    private static int charBase = -1640163224;
    /**
     * Hash tables for the matchers built in the static block: the RANGE arrays feed the mode-5
     * matchers and the plain arrays feed the mode-0 matchers.
     */
    private static final long[] SECONDARY_RANGE_HASHES = {};
    private static final long[] SECONDARY_HASHES = {};
    private static final long[] PRIMARY_RANGE_HASHES = {};
    private static final long[] PRIMARY_HASHES = {};
    private static final long[] TERTIARY_RANGE_HASHES = {};
    private static final long[] TERTIARY_HASHES = {};
    /**
     * Twelve strings built when the class loads. checkPrefixedPaths joins each one with a suffix
     * and probes the results in array order.
     */
    private static final String[] PROBE_PREFIXES;
    /**
     * Seven names that evaluate passes one by one to NativePathSearch.probe; the index of the
     * first hit sets the code.
     */
    private static final String[] PROBE_NAMES;
    /**
     * Single hash read by extraRangeMatcher, which pairs it with base 150 and limit 1073741823.
     */
    private static final long[] EXTRA_RANGE_HASHES;
    /**
     * Twenty-eight entries that checkPropertyEntries appends to a decoded prefix and probes; at
     * least 90 percent of them must be found for that check to report.
     */
    private static final String[] PROBE_ENTRIES;
    /**
     * Mode-0 matchers with bases 40, 20 and 60. A hit returns base + table position, so a
     * secondary-matcher hit at position 3 returns 23. checkPackages chooses which of the three to
     * use.
     */
    private static HashMatcher primaryMatcher;
    private static HashMatcher secondaryMatcher;
    private static HashMatcher tertiaryMatcher;
    /**
     * Mode-5 matchers used only by checkDeviceProps. A nonzero StringHash.match answer m becomes
     * base + m - 1.
     */
    private static HashMatcher primaryRangeMatcher;
    private static HashMatcher secondaryRangeMatcher;
    private static HashMatcher extraRangeMatcher;
    /**
     * One session for the whole class: CommandRunner.run, the EndpointKeys lookups and submit's
     * confirm all use it. checkCommandOutput is synchronized on the class, so two command runs
     * never overlap on it.
     */
    private static CommandRunner.Session session;
    private static int flowIndex;

    static {
        // Scratch slot for the decoders. Each decodeChars or decodeBytes call overwrites out[0],
        // so every result is copied into its array right after the call.
        Object[] out = new Object[1];
        byte key;
        short shift;
        int head;
        int start;
        int length;
        float probe;
        long clock;

        // Twelve prefixes come from alternating decodeChars and decodeBytes calls. Each
        // decodeBytes call gets five arguments, each built from a framework call on zero or empty
        // input combined with a fixed constant.
        String[] prefixes = new String[12];
        decodeChars("", -1 - TextUtils.indexOf("", '0', 0, 0), out);
        prefixes[0] = (String) out[0];
        probe = PointF.length(0.0F, 0.0F);
        // The nested ternaries turn a float or long into its sign (1, 0 or -1) before it is added.
        // An argument therefore moves by one when the framework value's sign differs, and never by
        // more.
        key = (byte) (-61 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1));
        shift = (short) (ImageFormat.getBitsPerPixel(0) + 1);
        head = 1640163271 - (KeyEvent.getMaxKeyCode() >> 16);
        clock = android.os.Process.getElapsedCpuTime();
        start = (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 1654759445;
        length = ExpandableListView.getPackedPositionType(0L) - 115;
        decodeBytes(key, shift, head, start, length, out);
        prefixes[1] = (String) out[0];
        decodeChars("", TextUtils.getTrimmedLength(""), out);
        prefixes[2] = (String) out[0];
        key = (byte) (88 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        probe = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
        probe = AudioTrack.getMinVolume();
        head = (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) + 1640163271;
        start = -1654759428 - KeyEvent.keyCodeFromString("");
        length = -115 - KeyEvent.keyCodeFromString("");
        decodeBytes(key, shift, head, start, length, out);
        prefixes[3] = (String) out[0];
        key = (byte) (ImageFormat.getBitsPerPixel(0) + 41);
        clock = ViewConfiguration.getZoomControlsTimeout();
        shift = (short) ((clock < 0L ? -1 : clock == 0L ? 0 : 1) - 1);
        head = 1640163271 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        start = -1654759479 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        length = -116 - TextUtils.lastIndexOf("", '0', 0, 0);
        decodeBytes(key, shift, head, start, length, out);
        prefixes[4] = (String) out[0];
        clock = ExpandableListView.getPackedPositionForChild(0, 0);
        key = (byte) ((clock < 0L ? -1 : clock == 0L ? 0 : 1) + 78);
        shift = (short) TextUtils.indexOf("", "", 0);
        head = 1640163271 - TextUtils.indexOf("", "", 0, 0);
        start = (ViewConfiguration.getJumpTapTimeout() >> 16) - 1654759422;
        length = -115 - KeyEvent.getDeadChar(0, 0);
        decodeBytes(key, shift, head, start, length, out);
        prefixes[5] = (String) out[0];
        decodeChars("", -1 - ImageFormat.getBitsPerPixel(0), out);
        prefixes[6] = (String) out[0];
        decodeChars("", -1 - MotionEvent.axisFromString(""), out);
        prefixes[7] = (String) out[0];
        decodeChars("", -1 - TextUtils.indexOf("", '0', 0), out);
        prefixes[8] = (String) out[0];
        probe = PointF.length(0.0F, 0.0F);
        key = (byte) ((probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 127);
        shift = (short) (-1 - TextUtils.indexOf("", '0', 0, 0));
        head = (ViewConfiguration.getLongPressTimeout() >> 16) + 1640163271;
        start = Gravity.getAbsoluteGravity(0, 0) - 1654759405;
        length = -115 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        decodeBytes(key, shift, head, start, length, out);
        prefixes[9] = (String) out[0];
        decodeChars("", TextUtils.getCapsMode("", 0, 0), out);
        prefixes[10] = (String) out[0];
        decodeChars("", Color.blue(0), out);
        prefixes[11] = (String) out[0];
        // Each array is filled in a local and assigned to its final field only once every slot is
        // set.
        PROBE_PREFIXES = prefixes;

        // Seven names for the NativePathSearch probes in evaluate, built the same way as the
        // prefixes.
        String[] names = new String[7];
        key = (byte) (14 - View.resolveSizeAndState(0, 0, 0));
        shift = (short) (ViewConfiguration.getLongPressTimeout() >> 16);
        head = (android.os.Process.myPid() >> 22) + 1640163271;
        start = -1654759392 - TextUtils.getOffsetAfter("", 0);
        length = View.MeasureSpec.getSize(0) - 115;
        decodeBytes(key, shift, head, start, length, out);
        names[0] = (String) out[0];
        decodeChars("", ViewConfiguration.getKeyRepeatTimeout() >> 16, out);
        names[1] = (String) out[0];
        key = (byte) (-33 - KeyEvent.getDeadChar(0, 0));
        shift = (short) Color.alpha(0);
        head = 1640163271 - TextUtils.indexOf("", "", 0);
        probe = ViewConfiguration.getScrollFriction();
        start = (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1654759386;
        length = -115 - TextUtils.indexOf("", "", 0, 0);
        decodeBytes(key, shift, head, start, length, out);
        names[2] = (String) out[0];
        decodeChars("", ViewConfiguration.getFadingEdgeLength() >> 16, out);
        names[3] = (String) out[0];
        decodeChars("", Color.red(0), out);
        names[4] = (String) out[0];
        key = (byte) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39);
        shift = (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        head = 1640163271 - View.resolveSizeAndState(0, 0, 0);
        clock = ExpandableListView.getPackedPositionForChild(0, 0);
        start = -1654759374 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
        length = View.combineMeasuredStates(0, 0) - 115;
        decodeBytes(key, shift, head, start, length, out);
        names[5] = (String) out[0];
        key = (byte) (-8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
        shift = (short) View.combineMeasuredStates(0, 0);
        head = 1640163271 - TextUtils.indexOf("", "");
        clock = ViewConfiguration.getZoomControlsTimeout();
        start = -1654759367 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
        length = View.combineMeasuredStates(0, 0) - 115;
        decodeBytes(key, shift, head, start, length, out);
        names[6] = (String) out[0];
        PROBE_NAMES = names;
        EXTRA_RANGE_HASHES = new long[]{216413717L};

        // Twenty-eight entries for checkPropertyEntries, again mixing the two decoders.
        String[] entries = new String[28];
        decodeChars("", ViewConfiguration.getPressedStateDuration() >> 16, out);
        entries[0] = (String) out[0];
        decodeChars("", View.resolveSize(0, 0), out);
        entries[1] = (String) out[0];
        key = (byte) (-12 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        probe = PointF.length(0.0F, 0.0F);
        shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
        head = 1640163324 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        start = -1654759364 - (ViewConfiguration.getScrollBarSize() >> 8);
        length = TextUtils.getOffsetAfter("", 0) - 115;
        decodeBytes(key, shift, head, start, length, out);
        entries[2] = (String) out[0];
        key = (byte) ((android.os.Process.myPid() >> 22) + 48);
        shift = (short) (KeyEvent.getMaxKeyCode() >> 16);
        head = (KeyEvent.getMaxKeyCode() >> 16) + 1640163327;
        start = AndroidCharacter.getMirror('0') - 1654759405;
        length = TextUtils.lastIndexOf("", '0', 0, 0) - 114;
        decodeBytes(key, shift, head, start, length, out);
        entries[3] = (String) out[0];
        probe = AudioTrack.getMinVolume();
        decodeChars("", probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1, out);
        entries[4] = (String) out[0];
        decodeChars("", ViewConfiguration.getFadingEdgeLength() >> 16, out);
        entries[5] = (String) out[0];
        decodeChars("", View.resolveSizeAndState(0, 0, 0), out);
        entries[6] = (String) out[0];
        key = (byte) (-84 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
        shift = (short) TextUtils.getOffsetBefore("", 0);
        head = 1640163328 - android.os.Process.getGidForName("");
        clock = SystemClock.currentThreadTimeMillis();
        start = (clock < -1L ? -1 : clock == -1L ? 0 : 1) - 1654759349;
        length = -115 - (ViewConfiguration.getTapTimeout() >> 16);
        decodeBytes(key, shift, head, start, length, out);
        entries[7] = (String) out[0];
        decodeChars("", TextUtils.getOffsetAfter("", 0), out);
        entries[8] = (String) out[0];
        decodeChars("", android.os.Process.myPid() >> 22, out);
        entries[9] = (String) out[0];
        decodeChars("", TextUtils.indexOf("", "", 0), out);
        entries[10] = (String) out[0];
        decodeChars("", TextUtils.indexOf("", "", 0, 0), out);
        entries[11] = (String) out[0];
        decodeChars("", Color.alpha(0), out);
        entries[12] = (String) out[0];
        key = (byte) (View.MeasureSpec.getMode(0) - 9);
        shift = (short) (TextUtils.lastIndexOf("", '0', 0) + 1);
        head = 1640163336 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        start = (android.os.Process.myTid() >> 22) - 1654759342;
        clock = SystemClock.elapsedRealtime();
        length = -114 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
        decodeBytes(key, shift, head, start, length, out);
        entries[13] = (String) out[0];
        key = (byte) (1 - ImageFormat.getBitsPerPixel(0));
        shift = (short) (ViewConfiguration.getTouchSlop() >> 8);
        head = 1640163338 - Color.argb(0, 0, 0, 0);
        start = Drawable.resolveOpacity(0, 0) - 1654759328;
        length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 115;
        decodeBytes(key, shift, head, start, length, out);
        entries[14] = (String) out[0];
        key = (byte) (View.MeasureSpec.getSize(0) - 87);
        shift = (short) View.getDefaultSize(0, 0);
        head = 1640163339 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        start = -1654759322 - TextUtils.indexOf("", '0', 0);
        length = -67 - AndroidCharacter.getMirror('0');
        decodeBytes(key, shift, head, start, length, out);
        entries[15] = (String) out[0];
        key = (byte) (Gravity.getAbsoluteGravity(0, 0) - 56);
        shift = (short) (-1 - android.os.Process.getGidForName(""));
        head = 1640163339 - TextUtils.getCapsMode("", 0, 0);
        start = (ViewConfiguration.getFadingEdgeLength() >> 16) - 1654759314;
        length = -115 - KeyEvent.keyCodeFromString("");
        decodeBytes(key, shift, head, start, length, out);
        entries[16] = (String) out[0];
        probe = TypedValue.complexToFloat(0);
        key = (byte) (-79 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1));
        shift = (short) (ViewConfiguration.getWindowTouchSlop() >> 8);
        head = KeyEvent.normalizeMetaState(0) + 1640163339;
        clock = SystemClock.elapsedRealtime();
        start = -1654759306 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
        length = -115 - Color.alpha(0);
        decodeBytes(key, shift, head, start, length, out);
        entries[17] = (String) out[0];
        probe = ViewConfiguration.getScrollFriction();
        key = (byte) (-71 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1));
        probe = AudioTrack.getMaxVolume();
        shift = (short) ((probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1);
        head = 1640163339 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        start = Gravity.getAbsoluteGravity(0, 0) - 1654759305;
        length = -115 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        decodeBytes(key, shift, head, start, length, out);
        entries[18] = (String) out[0];
        key = (byte) (TextUtils.indexOf("", '0', 0) + 107);
        probe = TypedValue.complexToFloat(0);
        shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
        clock = SystemClock.elapsedRealtime();
        head = 1640163340 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
        start = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1654759285;
        length = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 115;
        decodeBytes(key, shift, head, start, length, out);
        entries[19] = (String) out[0];
        decodeChars("", KeyEvent.getMaxKeyCode() >> 16, out);
        entries[20] = (String) out[0];
        clock = SystemClock.currentThreadTimeMillis();
        decodeChars("", 1 - (clock < -1L ? -1 : clock == -1L ? 0 : 1), out);
        entries[21] = (String) out[0];
        key = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) - 26);
        probe = PointF.length(0.0F, 0.0F);
        shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
        head = 1640163339 - ImageFormat.getBitsPerPixel(0);
        start = -1654759280 - TextUtils.indexOf("", '0');
        length = ImageFormat.getBitsPerPixel(0) - 114;
        decodeBytes(key, shift, head, start, length, out);
        entries[22] = (String) out[0];
        key = (byte) (-49 - View.resolveSize(0, 0));
        probe = ViewConfiguration.getScrollFriction();
        shift = (short) ((probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1);
        head = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1640163340;
        start = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 1654759270;
        length = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 115;
        decodeBytes(key, shift, head, start, length, out);
        entries[23] = (String) out[0];
        decodeChars("", Color.green(0), out);
        entries[24] = (String) out[0];
        key = (byte) (94 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        shift = (short) Color.blue(0);
        head = View.resolveSizeAndState(0, 0, 0) + 1640163341;
        start = TextUtils.indexOf("", '0', 0) - 1654759259;
        length = (ViewConfiguration.getDoubleTapTimeout() >> 16) - 115;
        decodeBytes(key, shift, head, start, length, out);
        entries[25] = (String) out[0];
        key = (byte) (102 - (ViewConfiguration.getPressedStateDuration() >> 16));
        shift = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        head = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1640163341;
        start = android.os.Process.getGidForName("") - 1654759248;
        clock = ViewConfiguration.getGlobalActionKeyTimeout();
        length = (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 116;
        decodeBytes(key, shift, head, start, length, out);
        entries[26] = (String) out[0];
        key = (byte) (View.MeasureSpec.getMode(0) - 11);
        shift = (short) View.resolveSize(0, 0);
        head = KeyEvent.keyCodeFromString("") + 1640163341;
        start = Gravity.getAbsoluteGravity(0, 0) - 1654759234;
        length = -115 - (KeyEvent.getMaxKeyCode() >> 16);
        decodeBytes(key, shift, head, start, length, out);
        entries[27] = (String) out[0];
        PROBE_ENTRIES = entries;

        // Mode 0 with limit 0 makes match scan the hash table itself. Mode 5 with a nonzero limit
        // hands the comparison to StringHash.match.
        primaryMatcher = new HashMatcher(40, PRIMARY_HASHES, 0, 0L);
        secondaryMatcher = new HashMatcher(20, SECONDARY_HASHES, 0, 0L);
        tertiaryMatcher = new HashMatcher(60, TERTIARY_HASHES, 0, 0L);
        primaryRangeMatcher = new HashMatcher(40, PRIMARY_RANGE_HASHES, 5, Long.MAX_VALUE);
        secondaryRangeMatcher = new HashMatcher(20, SECONDARY_RANGE_HASHES, 5, Long.MAX_VALUE);
        new HashMatcher(60, TERTIARY_RANGE_HASHES, 5, Long.MAX_VALUE);
        extraRangeMatcher = new HashMatcher(150, EXTRA_RANGE_HASHES, 5, 1073741823L);
        // The only session instance. Because it is created here, every check that runs after the
        // class loads shares it.
        session = new CommandRunner.Session();
        int next = flowCounter + 101;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    /**
     * Runs package names, taken from command output or from the package manager, through the
     * selected name matchers, and returns seed or seed XOR a code. Flag bit 4 drops the primary
     * matcher and the installed-app fallback, bit 0x100 drops the secondary matcher, bit 8 the
     * tertiary, and bit 0x200 switches to the reflective scan in checkInstalled. evaluate passes
     * 0, so all three matchers run over command output first, and checkInstalledApps follows when
     * that finds nothing.
     */
    private static int checkPackages(int seed, Context context, int flags) {
        // On API level 30 and up, a non-null context must hold a permission named by a decoded
        // string. checkPermission returns 0 (PERMISSION_GRANTED) when the permission is held, so
        // any other value ends the check with seed unchanged.
        if (Build.VERSION.SDK_INT >= 30) {
            int counter = RootDetector.flowCounter;
            int next = counter + 9;
            flowIndex = next % 128;
            int parity = next % 2;
            if (context != null) {
                counter += 17;
                flowIndex = counter % 128;
                // Both branches run the same permission test; only the argb argument fed to
                // decodeChars differs.
                if (counter % 2 != 0) {
                    int argb = Color.argb(0, 0, 1, 0);
                    Object[] out = new Object[1];
                    decodeChars("", argb, out);
                    if (context.checkPermission((String) out[0], android.os.Process.myPid(), android.os.Process.myUid())
                            != 0) {
                        return seed;
                    }
                } else {
                    int argb = Color.argb(0, 0, 0, 0);
                    Object[] out = new Object[1];
                    decodeChars("", argb, out);
                    if (context.checkPermission((String) out[0], android.os.Process.myPid(), android.os.Process.myUid())
                            != 0) {
                        return seed;
                    }
                }
            }
        }
        boolean skipPrimary;
        if ((flags & 4) != 0) {
            int next = flowIndex + 35;
            RootDetector.flowCounter = next % 128;
            int parity = next % 2;
            skipPrimary = true;
        } else {
            skipPrimary = false;
        }
        int skipSecondary;
        if ((flags & 0x100) != 0) {
            int next = flowIndex + 59;
            RootDetector.flowCounter = next % 128;
            int parity = next % 2;
            skipSecondary = 1;
        } else {
            skipSecondary = 0;
        }
        int skipTertiary;
        if ((flags & 8) != 0) {
            int next = RootDetector.flowCounter + 47;
            flowIndex = next % 128;
            int parity = next % 2;
            skipTertiary = 1;
        } else {
            skipTertiary = 0;
        }
        // Slots for dropped matchers stay null. matchName steps over null entries, so a dropped
        // matcher never contributes a code.
        HashMatcher[] matchers = new HashMatcher[3];
        HashMatcher matcher;
        if (skipPrimary) {
            int next = RootDetector.flowCounter + 29;
            flowIndex = next % 128;
            int parity = next % 2;
            matcher = null;
        } else {
            matcher = primaryMatcher;
        }
        matchers[0] = matcher;
        HashMatcher secondary;
        if (skipSecondary != 1) {
            secondary = RootDetector.secondaryMatcher;
        } else {
            int next = RootDetector.flowCounter + 13;
            flowIndex = next % 128;
            int parity = next % 2;
            secondary = null;
        }
        matchers[1] = secondary;
        matchers[2] = skipTertiary != 1 ? tertiaryMatcher : null;
        // This path needs a context: with bit 0x200 set but a null context, control falls through
        // to the command-output scan.
        if ((flags & 0x200) != 0 && context != null) {
            return checkInstalled(seed, context, matchers, skipPrimary);
        }
        // Any change from seed is a matcher hit and is returned as is, without consulting the
        // package manager.
        int outputResult = checkCommandOutput(seed, matchers);
        if (outputResult != seed) {
            int next = RootDetector.flowCounter + 85;
            flowIndex = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return outputResult;
        }
        // Reached only when command output matched nothing. The installed-app field check then
        // runs unless the primary matcher was dropped or no context is available.
        return !skipPrimary && context != null ? checkInstalledApps(seed, context) : seed;
    }

    /**
     * Runs a decoded command through the shared session and looks for a matcher hit in its output
     * lines; an IOException from the run ends the check with seed. A line is considered only if it
     * starts with a decoded prefix. It is split on a decoded delimiter, and its second part is
     * dropped if it starts with either of two decoded prefixes. The first remaining second part
     * that any matcher hits returns seed XOR that matcher's code; otherwise seed comes back.
     */
    private static synchronized int checkCommandOutput(int seed, HashMatcher[] matchers) {
        Object[] out = new Object[1];
        byte key;
        short shift;
        int head;
        int start;
        int length;
        float probe;
        long clock;
        String[] lines;
        try {
            decodeChars("", View.combineMeasuredStates(0, 0), out);
            // CommandRunner.run receives the command, 2000L and the shared session. Its text is
            // then split into lines on a decoded separator.
            String output = CommandRunner.run((String) out[0], 2000L, session);
            decodeChars("", ViewConfiguration.getMaximumFlingVelocity() >> 16, out);
            lines = output.split((String) out[0]);
        } catch (IOException e) {
            return seed;
        }
        int count = lines.length;
        for (int index = 0; index < count; index++) {
            int next = flowIndex + 91;
            flowCounter = next % 128;
            int parity = next % 2;
            String line;
            if (parity != 0) {
                line = lines[index];
                decodeChars("", TextUtils.getTrimmedLength(""), out);
                if (!line.startsWith((String) out[0])) {
                    continue;
                }
            } else {
                String other = lines[index];
                decodeChars("", TextUtils.getTrimmedLength(""), out);
                other.startsWith((String) out[0]);
                ((RootDetector) null).baseHashCode();
                throw null;
            }
            next = flowCounter + 111;
            flowIndex = next % 128;
            parity = next % 2;
            key = (byte) (-128 - TextUtils.indexOf("", '0', 0, 0));
            shift = (short) (-1 - TextUtils.lastIndexOf("", '0'));
            head = 1640163282 - KeyEvent.getDeadChar(0, 0);
            start = Color.argb(0, 0, 0, 0) - 1654759666;
            clock = SystemClock.elapsedRealtime();
            length = (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 116;
            decodeBytes(key, shift, head, start, length, out);
            String[] parts = line.split((String) out[0]);
            // A line without the delimiter yields a single part, so there is no parts[1] to test
            // and the line is skipped.
            if (parts.length <= 1) {
                continue;
            }
            String value = parts[1];
            decodeChars("", TextUtils.indexOf("", "", 0, 0), out);
            if (value.startsWith((String) out[0])) {
                continue;
            }
            next = flowIndex + 37;
            flowCounter = next % 128;
            parity = next % 2;
            String candidate = parts[1];
            key = (byte) (TextUtils.indexOf("", "", 0) - 84);
            probe = TypedValue.complexToFloat(0);
            shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
            head = 1640163323 - TextUtils.indexOf("", "", 0, 0);
            start = TextUtils.lastIndexOf("", '0', 0, 0) - 1654759664;
            clock = ViewConfiguration.getGlobalActionKeyTimeout();
            length = -114 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
            decodeBytes(key, shift, head, start, length, out);
            if (candidate.startsWith((String) out[0])) {
                continue;
            }
            next = flowIndex + 119;
            flowCounter = next % 128;
            parity = next % 2;
            int matched;
            if (parity == 0) {
                // Both parity branches call matchName the same way. A result equal to seed means
                // no matcher hit, and the scan moves to the next line.
                matched = matchName(seed, matchers, parts[1]);
                if (matched == seed) {
                    continue;
                }
            } else {
                matched = matchName(seed, matchers, parts[1]);
                if (matched == seed) {
                    continue;
                }
            }
            next = flowCounter + 97;
            flowIndex = next % 128;
            if (next % 2 == 0) {
                return matched;
            }
            throw null;
        }
        return seed;
    }

    /**
     * Reads installed application records by reflection. Each record's package name is checked
     * against the matchers, then a String field named by a decoded string is checked against one
     * fixed hash. The PackageManager comes from invoking a decoded no-argument method on the
     * context, and the list from a decoded method that takes an int, called with 0. An empty list
     * switches to scanning activities resolved for a decoded intent action. A RuntimeException
     * falls back to checkCommandOutput; other throwables are rethrown unchecked.
     */
    private static int checkInstalled(int seed, Context context, HashMatcher[] matchers, boolean skipPrimary) {
        try {
            int next = flowIndex + 73;
            flowCounter = next % 128;
            int parity = next % 2;
            Object[] out = new Object[1];
            byte key;
            short shift;
            int head;
            int start;
            int length;
            float probe;
            try {
                PackageManager manager;
                try {
                    key = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 87);
                    shift = (short) KeyEvent.normalizeMetaState(0);
                    head = Color.argb(0, 0, 0, 0) + 1640163321;
                    start = -1654759653 - (android.os.Process.myTid() >> 22);
                    length = -115 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    decodeBytes(key, shift, head, start, length, out);
                    // The class is named by a decoded string, so it is loaded with Class.forName
                    // and its method is found by name with no parameter types.
                    Class<?> contextClass = Class.forName((String) out[0]);
                    decodeChars("", -1 - TextUtils.lastIndexOf("", '0', 0, 0), out);
                    manager = (PackageManager) contextClass.getMethod((String) out[0], null).invoke(context, null);
                } catch (Throwable thrown) {
                    // Reflective calls wrap failures in InvocationTargetException. Rethrowing the
                    // cause when there is one hands the original exception upward, so a
                    // RuntimeException still reaches the command-output fallback below.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                List list;
                try {
                    // A boxed 0 is the single argument, matching the int.class parameter type in
                    // the lookup below.
                    Object[] arguments = {0};
                    decodeChars("", -1 - ImageFormat.getBitsPerPixel(0), out);
                    Class<?> managerClass = Class.forName((String) out[0]);
                    probe = TypedValue.complexToFloat(0);
                    key = (byte) ((probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 17);
                    shift = (short) (ViewConfiguration.getEdgeSlop() >> 16);
                    head = 1640163327 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    probe = TypedValue.complexToFloat(0);
                    start = -1654759630 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
                    length = (ViewConfiguration.getWindowTouchSlop() >> 8) - 115;
                    decodeBytes(key, shift, head, start, length, out);
                    list = (List) managerClass.getMethod((String) out[0], int.class).invoke(manager, arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // A non-empty list is scanned here and the method returns from inside this block;
                // the intent-based scan further down runs only for an empty list.
                if (list.size() > 0) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        PackageItemInfo info = (ApplicationInfo) iterator.next();
                        String packageName = info.packageName;
                        if (packageName != null) {
                            decodeChars("", android.os.Process.myTid() >> 22, out);
                            // Package names starting with either of two decoded prefixes are
                            // skipped before any matcher sees them.
                            if (packageName.startsWith((String) out[0])) {
                                continue;
                            }
                            key = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) - 84);
                            shift = (short) (ViewConfiguration.getTouchSlop() >> 8);
                            head = (ViewConfiguration.getTouchSlop() >> 8) + 1640163323;
                            start = ImageFormat.getBitsPerPixel(0) - 1654759664;
                            length = -115 - Color.green(0);
                            decodeBytes(key, shift, head, start, length, out);
                            if (packageName.startsWith((String) out[0])) {
                                continue;
                            }
                            // A matcher hit returns at once with seed XOR that matcher's code,
                            // ahead of the field check.
                            int matched = matchName(seed, matchers, packageName);
                            if (matched != seed) {
                                return matched;
                            }
                        }
                        decodeChars("", ViewConfiguration.getScrollDefaultDelay() >> 16, out);
                        Class<?> infoClass = Class.forName((String) out[0]);
                        key = (byte) (ExpandableListView.getPackedPositionChild(0L) - 31);
                        probe = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
                        head = (ViewConfiguration.getPressedStateDuration() >> 16) + 1640163323;
                        probe = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        start = (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1654759606;
                        length = (ViewConfiguration.getScrollBarSize() >> 8) - 115;
                        decodeBytes(key, shift, head, start, length, out);
                        // The String field is read by reflection from the record, even when
                        // packageName was null.
                        String value = (String) infoClass.getField((String) out[0]).get(info);
                        if (!skipPrimary) {
                            next = flowCounter + 83;
                            flowIndex = next % 128;
                            parity = next % 2;
                            // The field value counts only when it hashes to this one constant.
                            // With skipPrimary set, the field is still read but never compared.
                            if (value == null || StringHash.of(value) != -7031551473171390769L) {
                                continue;
                            }
                            next = flowIndex + 83;
                            flowCounter = next % 128;
                            if (next % 2 == 0) {
                                // The code depends on counter parity, 0x4f7f or 0xe6; with seed
                                // 9999 the 0xe6 branch returns 10217.
                                return seed ^ 0x4f7f;
                            }
                            return seed ^ 0xe6;
                        }
                    }
                    return seed;
                }
                key = (byte) (Color.rgb(0, 0, 0) + 16777190);
                shift = (short) TextUtils.getOffsetBefore("", 0);
                head = ImageFormat.getBitsPerPixel(0) + 1640163322;
                start = -1654759597 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                length = -115 - View.MeasureSpec.makeMeasureSpec(0, 0);
                decodeBytes(key, shift, head, start, length, out);
                String action = (String) out[0];
                // queryIntentActivities with flags 0 lists the activities that handle the decoded
                // action. Each one supplies a package name for the matchers and an application
                // record for the field check.
                Iterator<ResolveInfo> activities = manager.queryIntentActivities(new Intent(action), 0).iterator();
                while (activities.hasNext()) {
                    ActivityInfo activityInfo = activities.next().activityInfo;
                    String packageName = activityInfo.packageName;
                    if (packageName != null) {
                        next = flowIndex + 57;
                        flowCounter = next % 128;
                        parity = next % 2;
                        if (parity == 0) {
                            ViewConfiguration.getScrollFriction();
                            decodeChars("", 0, out);
                            if (packageName.startsWith((String) out[0])) {
                                continue;
                            }
                        } else {
                            probe = ViewConfiguration.getScrollFriction();
                            decodeChars("", 1 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1), out);
                            if (packageName.startsWith((String) out[0])) {
                                continue;
                            }
                        }
                        next = flowIndex + 103;
                        flowCounter = next % 128;
                        parity = next % 2;
                        if (parity == 0) {
                            key = (byte) (Gravity.getAbsoluteGravity(0, 1) + 27);
                            shift = (short) (ViewConfiguration.getMinimumFlingVelocity() - 117);
                            head = 1640163324 >>> ImageFormat.getBitsPerPixel(0);
                            start = TextUtils.getTrimmedLength("") - 1654759665;
                            probe = ViewConfiguration.getScrollFriction();
                            length = (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) + 73;
                            decodeBytes(key, shift, head, start, length, out);
                            if (packageName.startsWith((String) out[0])) {
                                continue;
                            }
                        } else {
                            key = (byte) (-84 - Gravity.getAbsoluteGravity(0, 0));
                            shift = (short) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            head = ImageFormat.getBitsPerPixel(0) + 1640163324;
                            start = -1654759665 - TextUtils.getTrimmedLength("");
                            probe = ViewConfiguration.getScrollFriction();
                            length = -114 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
                            decodeBytes(key, shift, head, start, length, out);
                            if (packageName.startsWith((String) out[0])) {
                                continue;
                            }
                        }
                        // Same matching as in the list scan; a hit here returns seed XOR the
                        // matcher's code.
                        int matched = matchName(seed, matchers, packageName);
                        if (matched != seed) {
                            next = flowIndex + 15;
                            flowCounter = next % 128;
                            if (next % 2 != 0) {
                                return matched;
                            }
                            throw null;
                        }
                    }
                    // The field check runs for every resolved activity, including those whose
                    // package name was null.
                    ApplicationInfo applicationInfo = activityInfo.applicationInfo;
                    decodeChars("", -1 - (byte) KeyEvent.getModifierMetaStateMask(), out);
                    Class<?> infoClass = Class.forName((String) out[0]);
                    key = (byte) (ImageFormat.getBitsPerPixel(0) - 31);
                    shift = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
                    head = 1640163322 - MotionEvent.axisFromString("");
                    probe = AudioTrack.getMaxVolume();
                    start = (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1654759607;
                    length = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 115;
                    decodeBytes(key, shift, head, start, length, out);
                    String value = (String) infoClass.getField((String) out[0]).get(applicationInfo);
                    if (skipPrimary || value == null || StringHash.of(value) != -7031551473171390769L) {
                        continue;
                    }
                    next = flowCounter + 19;
                    flowIndex = next % 128;
                    if (next % 2 != 0) {
                        return seed ^ 0x2bc8;
                    }
                    return seed ^ 0xe6;
                }
                return seed;
            } catch (RuntimeException e) {
                return checkCommandOutput(seed, matchers);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the throwable unchanged; putting throw in front lets the method
            // end without a return statement.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tries the matchers in array order and returns seed XOR the first nonzero code, skipping null
     * slots. For example, seed 9999 and a secondary-matcher hit at position 3 (code 23) give 9999
     * ^ 23 = 10008. With no hit, or an array of nulls, seed comes back.
     */
    private static int matchName(int seed, HashMatcher[] matchers, String name) {
        int next = flowIndex + 41;
        flowCounter = next % 128;
        int parity = next % 2;
        int count = matchers.length;
        int index = 0;
        while (index < count) {
            HashMatcher matcher = matchers[index];
            if (matcher != null) {
                next = flowIndex + 51;
                flowCounter = next % 128;
                parity = next % 2;
                int match = matcher.match(name);
                if (match != 0) {
                    return seed ^ match;
                }
            }
            index++;
            next = flowIndex + 75;
            flowCounter = next % 128;
            parity = next % 2;
        }
        return seed;
    }

    /**
     * Looks only for the fixed field hash, with no name matchers. The PackageManager and the
     * installed-application list are obtained by reflection as in checkInstalled. A non-empty list
     * is scanned record by record; an empty list falls back to the application records of
     * activities resolved for a decoded intent action. A hash hit returns seed ^ 0xe6, and no hit
     * or a RuntimeException returns seed.
     */
    private static int checkInstalledApps(int seed, Context context) {
        try {
            Object[] out = new Object[1];
            byte key;
            short shift;
            int head;
            int start;
            int length;
            float probe;
            long clock;
            try {
                PackageManager manager;
                try {
                    key = (byte) (-87 - (android.os.Process.myTid() >> 22));
                    shift = (short) Drawable.resolveOpacity(0, 0);
                    clock = ExpandableListView.getPackedPositionForChild(0, 0);
                    head = (clock < 0L ? -1 : clock == 0L ? 0 : 1) + 1640163322;
                    start = android.os.Process.getGidForName("") - 1654759652;
                    length = View.resolveSizeAndState(0, 0, 0) - 115;
                    decodeBytes(key, shift, head, start, length, out);
                    Class<?> contextClass = Class.forName((String) out[0]);
                    decodeChars("", android.os.Process.getThreadPriority(0) + 20 >> 6, out);
                    manager = (PackageManager) contextClass.getMethod((String) out[0], null).invoke(context, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int next = flowIndex + 31;
                flowCounter = next % 128;
                int parity = next % 2;
                List list;
                try {
                    Object[] arguments = {0};
                    clock = android.os.Process.getElapsedCpuTime();
                    decodeChars("", 1 - (clock < 0L ? -1 : clock == 0L ? 0 : 1), out);
                    Class<?> managerClass = Class.forName((String) out[0]);
                    key = (byte) (TextUtils.indexOf("", '0', 0, 0) - 16);
                    probe = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
                    head = 1640163327 - TextUtils.getTrimmedLength("");
                    start = -1654759630 - TextUtils.getOffsetAfter("", 0);
                    length = -115 - TextUtils.indexOf("", "", 0);
                    decodeBytes(key, shift, head, start, length, out);
                    list = (List) managerClass.getMethod((String) out[0], int.class).invoke(manager, arguments);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Empty list: the scan moves to activity application records, and the loop returns
                // seed once the iterator runs out.
                if (list.size() <= 0) {
                    key = (byte) (-26 - Color.blue(0));
                    shift = (short) (-1 - ExpandableListView.getPackedPositionChild(0L));
                    head = View.combineMeasuredStates(0, 0) + 1640163321;
                    start = -1654759597 - Color.green(0);
                    length = (byte) KeyEvent.getModifierMetaStateMask() - 114;
                    decodeBytes(key, shift, head, start, length, out);
                    String action = (String) out[0];
                    Iterator<ResolveInfo> activities = manager.queryIntentActivities(new Intent(action), 0).iterator();
                    while (true) {
                        if (!activities.hasNext()) {
                            return seed;
                        }
                        ApplicationInfo applicationInfo = activities.next().activityInfo.applicationInfo;
                        decodeChars("", KeyEvent.getMaxKeyCode() >> 16, out);
                        Class<?> infoClass = Class.forName((String) out[0]);
                        key = (byte) (ExpandableListView.getPackedPositionChild(0L) - 31);
                        probe = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
                        head = 1640163323 - (ViewConfiguration.getScrollBarSize() >> 8);
                        start = Color.argb(0, 0, 0, 0) - 1654759606;
                        length = TextUtils.getTrimmedLength("") - 115;
                        decodeBytes(key, shift, head, start, length, out);
                        String value = (String) infoClass.getField((String) out[0]).get(applicationInfo);
                        // Null field values are passed over, and only this one constant hash
                        // counts as a hit.
                        if (value != null && StringHash.of(value) == -7031551473171390769L) {
                            return seed ^ 0xe6;
                        }
                        next = flowCounter + 29;
                        flowIndex = next % 128;
                        if (next % 2 != 0) {
                            int one = 2 / 2;
                        }
                    }
                }
                next = flowCounter + 125;
                flowIndex = next % 128;
                parity = next % 2;
                Iterator iterator = list.iterator();
                while (true) {
                    String value;
                    // The do-while keeps pulling records until one has a non-null field value or
                    // the list ends, which returns seed.
                    do {
                        if (!iterator.hasNext()) {
                            return seed;
                        }
                        Object item = iterator.next();
                        decodeChars("", ViewConfiguration.getKeyRepeatDelay() >> 16, out);
                        Class<?> infoClass = Class.forName((String) out[0]);
                        key = (byte) (-32 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                        shift = (short) (KeyEvent.getMaxKeyCode() >> 16);
                        head = 1640163323 - Color.green(0);
                        start = -1654759606 - (ViewConfiguration.getScrollBarSize() >> 8);
                        clock = ViewConfiguration.getGlobalActionKeyTimeout();
                        length = -114 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
                        decodeBytes(key, shift, head, start, length, out);
                        value = (String) infoClass.getField((String) out[0]).get(item);
                    } while (value == null);
                    next = flowCounter + 3;
                    flowIndex = next % 128;
                    parity = next % 2;
                    if (parity == 0) {
                        if (StringHash.of(value) == -7031551473171390769L) {
                            next = flowIndex + 9;
                            flowCounter = next % 128;
                            parity = next % 2;
                            return seed ^ 0xe6;
                        }
                        continue;
                    }
                    StringHash.of(value);
                    throw new ArithmeticException();
                }
            } catch (RuntimeException e) {
                return seed;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the two EndpointKeys results for the session into one string and runs the three range
     * matchers over it in this order: secondary, primary, extra. The first nonzero code is XORed
     * into seed. An exception while building the string or while matching returns seed. For
     * example, an extra-matcher hit with StringHash.match returning 1 gives code 150 + 1 - 1 =
     * 150.
     */
    private static int checkDeviceProps(int seed) {
        String props;
        int index;
        HashMatcher[] matchers;
        try {
            // The matchers see the first result followed directly by the second, with no separator
            // between them.
            props = new StringBuilder().append(EndpointKeys.getFirstResult(session))
                    .append(EndpointKeys.getSecondResult(session)).toString();
            matchers = new HashMatcher[3];
            HashMatcher secondary = RootDetector.secondaryRangeMatcher;
            index = 0;
            matchers[0] = secondary;
            matchers[1] = primaryRangeMatcher;
            matchers[2] = extraRangeMatcher;
        } catch (Exception e) {
            int next = flowIndex + 113;
            flowCounter = next % 128;
            int parity = next % 2;
            return seed;
        }
        while (true) {
            if (index < 3) {
                int next = flowIndex + 97;
                flowCounter = next % 128;
                int parity = next % 2;
                try {
                    if (parity != 0) {
                        int match = matchers[index].match(props);
                        if (match != 0) {
                            return seed ^ match;
                        }
                        index++;
                        continue;
                    }
                    matchers[index].match(props);
                } catch (Exception e) {
                    break;
                }
                try {
                    throw new ArithmeticException();
                } catch (Exception e) {
                    break;
                }
            }
            int next = flowIndex + 89;
            flowCounter = next % 128;
            if (next % 2 == 0) {
                int remainder = 3 % 5;
            }
            break;
        }
        int next = flowIndex + 113;
        flowCounter = next % 128;
        int parity = next % 2;
        return seed;
    }

    /**
     * Flag bit 0x40 turns this check off. Otherwise the prefixes are probed only when a decoded
     * property exists and ValueMatcher.compare against one decoded value returns 0. The first
     * prefix + suffix for which NativeFileProbe.check returns 0 gives seed XOR (index + 110), so
     * the first prefix gives 110 and the twelfth gives 121.
     */
    private static int checkPrefixedPaths(int seed, int flags, String suffix) {
        if ((flags & 0x40) != 0) {
            int next = flowCounter + 59;
            flowIndex = next % 128;
            int parity = next % 2;
            return seed;
        }
        int index = 0;
        Object[] out = new Object[1];
        decodeChars("", TextUtils.getCapsMode("", 0, 0), out);
        String property = NativeProperties.get((String) out[0]);
        if (property != null) {
            int next = flowCounter + 79;
            flowIndex = next % 128;
            int parity = next % 2;
            String[] expected = new String[1];
            long clock = SystemClock.elapsedRealtime();
            byte key = (byte) (-16 - (clock < 0L ? -1 : clock == 0L ? 0 : 1));
            short shift = (short) Color.red(0);
            int head = TextUtils.indexOf("", "", 0) + 1640163323;
            int start = -1654759572 - android.os.Process.getGidForName("");
            clock = SystemClock.elapsedRealtime();
            int length = (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 116;
            decodeBytes(key, shift, head, start, length, out);
            expected[0] = (String) out[0];
            if (ValueMatcher.compare(property, expected) == 0) {
                next = flowIndex + 87;
                flowCounter = next % 128;
                parity = next % 2;
                while (true) {
                    String[] prefixes = RootDetector.PROBE_PREFIXES;
                    if (index >= prefixes.length) {
                        return seed;
                    }
                    // Prefixes are tried in array order, so the lowest matching index decides the
                    // code.
                    if (NativeFileProbe.check(new StringBuilder().append(prefixes[index]).append(suffix).toString()) == 0) {
                        index += 110;
                        return seed ^ index;
                    }
                    index++;
                }
            }
        }
        return seed;
    }

    /**
     * Chains up to three property reads. If the first property exists and compares to a decoded
     * value with result 0, the check stops with seed. Otherwise a second property must exist and
     * equal a decoded string, and a third must exist and parse as an int. A nonzero parsed value n
     * returns seed ^ (n + 170), so n = 1 gives code 171. Missing properties, parse failures and
     * exceptions return seed.
     */
    private static int checkProperties(int seed) {
        Object[] out = new Object[1];
        byte key;
        short shift;
        int head;
        int start;
        int length;
        String value;
        try {
            float probe = ViewConfiguration.getScrollFriction();
            decodeChars("", (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1, out);
            String property = NativeProperties.get((String) out[0]);
            if (property != null) {
                String[] expected = new String[1];
                key = (byte) (View.MeasureSpec.getSize(0) - 17);
                probe = AudioTrack.getMaxVolume();
                shift = (short) ((probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1) - 1);
                head = 1640163323 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                start = Gravity.getAbsoluteGravity(0, 0) - 1654759571;
                long clock = android.os.Process.getElapsedCpuTime();
                length = (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 116;
                decodeBytes(key, shift, head, start, length, out);
                expected[0] = (String) out[0];
                if (ValueMatcher.compare(property, expected) == 0) {
                    return seed;
                }
            }
            key = (byte) (-111 - (android.os.Process.myTid() >> 22));
            shift = (short) (-1 - ExpandableListView.getPackedPositionChild(0L));
            head = (ViewConfiguration.getTouchSlop() >> 8) + 1640163329;
            start = -1654759560 - Color.alpha(0);
            length = -67 - AndroidCharacter.getMirror('0');
            decodeBytes(key, shift, head, start, length, out);
            value = NativeProperties.get((String) out[0]);
            // A missing second property ends the check; the equality test below depends on it.
            if (value == null) {
                return seed;
            }
        } catch (Exception e) {
            return seed;
        }
        int next = flowCounter + 7;
        flowIndex = next % 128;
        int parity = next % 2;
        String count;
        try {
            // The two branches differ only in the combineMeasuredStates arguments given to
            // decodeChars.
            if (parity != 0) {
                decodeChars("", View.combineMeasuredStates(1, 1), out);
                if (!value.equals((String) out[0])) {
                    return seed;
                }
            } else {
                decodeChars("", View.combineMeasuredStates(0, 0), out);
                if (!value.equals((String) out[0])) {
                    return seed;
                }
            }
            key = (byte) (25 - (byte) KeyEvent.getModifierMetaStateMask());
            shift = (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            long group = ExpandableListView.getPackedPositionForGroup(0);
            head = 1640163336 - (group < 0L ? -1 : group == 0L ? 0 : 1);
            start = View.combineMeasuredStates(0, 0) - 1654759542;
            length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 115;
            decodeBytes(key, shift, head, start, length, out);
            count = NativeProperties.get((String) out[0]);
            if (count == null) {
                return seed;
            }
        } catch (Exception e) {
            return seed;
        }
        next = flowIndex + 7;
        flowCounter = next % 128;
        parity = next % 2;
        try {
            if (parity != 0) {
                // parseInt throws NumberFormatException on non-numeric text, and the catch below
                // turns that into seed. A parsed value of -170 gives code 0 and leaves seed as it
                // was.
                int parsed = Integer.parseInt(count);
                if (parsed != 0) {
                    parsed += 170;
                    return seed ^ parsed;
                }
                return seed;
            }
            Integer.parseInt(count);
        } catch (Exception e) {
            return seed;
        }
        try {
            throw null;
        } catch (Exception e) {
            return seed;
        }
    }

    /**
     * Reads a decoded property. When it exists and ValueMatcher.compare against two decoded values
     * returns nonzero, two more properties are hashed with NativeHash.hash(value, 42). The check
     * goes on if the first hashes to 477111747 or -1032769152, or the second to 477111747 or
     * 542074309; otherwise it returns seed. Finally one more property is read, and if it equals a
     * decoded string the result is seed ^ 0x104.
     */
    private static int checkPropertyPair(int seed) {
        Object[] out = new Object[1];
        byte key = (byte) (-96 - View.resolveSize(0, 0));
        short shift = (short) View.resolveSizeAndState(0, 0, 0);
        int head = 1640163338 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int start = KeyEvent.keyCodeFromString("") - 1654759519;
        int length = -115 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        decodeBytes(key, shift, head, start, length, out);
        String property = NativeProperties.get((String) out[0]);
        if (property != null) {
            int next = flowCounter + 111;
            flowIndex = next % 128;
            int parity = next % 2;
            String[] expected = new String[2];
            key = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19);
            shift = (short) TextUtils.indexOf("", "", 0, 0);
            long clock = ViewConfiguration.getZoomControlsTimeout();
            head = (clock < 0L ? -1 : clock == 0L ? 0 : 1) + 1640163337;
            start = -1654759508 - TextUtils.indexOf("", "");
            length = -115 - Color.green(0);
            decodeBytes(key, shift, head, start, length, out);
            expected[0] = (String) out[0];
            decodeChars("", Gravity.getAbsoluteGravity(0, 0), out);
            expected[1] = (String) out[0];
            if (ValueMatcher.compare(property, expected) != 0) {
                key = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 108);
                shift = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
                clock = ExpandableListView.getPackedPositionForGroup(0);
                head = 1640163338 - (clock < 0L ? -1 : clock == 0L ? 0 : 1);
                start = TextUtils.indexOf("", "", 0, 0) - 1654759502;
                length = -115 - TextUtils.getCapsMode("", 0, 0);
                decodeBytes(key, shift, head, start, length, out);
                String primary = NativeProperties.get((String) out[0]);
                clock = SystemClock.elapsedRealtime();
                decodeChars("", (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 1, out);
                String secondary = NativeProperties.get((String) out[0]);
                // break matched skips the remaining hash tests when the first property already
                // hashes to 477111747. A null value is never hashed.
                matched: {
                    if (primary != null) {
                        next = flowCounter + 79;
                        flowIndex = next % 128;
                        parity = next % 2;
                        if (NativeHash.hash(primary, 42) == 477111747) {
                            break matched;
                        }
                    }
                    if ((secondary == null || NativeHash.hash(secondary, 42) != 477111747)
                            && (primary == null || NativeHash.hash(primary, 42) != -1032769152)) {
                        // Reached only when the second property did not hash to 477111747 and the
                        // first did not hash to -1032769152. The last accepted case is the second
                        // property hashing to 542074309.
                        if (secondary == null) {
                            return seed;
                        }
                        next = flowIndex + 111;
                        flowCounter = next % 128;
                        parity = next % 2;
                        if (NativeHash.hash(secondary, 42) != 542074309) {
                            return seed;
                        }
                    }
                }
                clock = SystemClock.elapsedRealtime();
                decodeChars("", (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 1, out);
                String flag = NativeProperties.get((String) out[0]);
                decodeChars("", Color.argb(0, 0, 0, 0), out);
                // The null test covers a missing property. Only exact equality with the decoded
                // string sets code 0x104.
                if (flag != null && flag.equals((String) out[0])) {
                    seed ^= 0x104;
                }
            }
        }
        return seed;
    }

    /**
     * Same gate as checkPropertyPair up to the hash test, but only 477111747 is accepted, from
     * either property. A decoded prefix is then joined with each of the 28 PROBE_ENTRIES, and the
     * probes for which NativeFileProbe.check returns 0 are counted. Code 0x105 applies when the
     * count reaches 90 percent of the entries: 28 * 0.9 = 25.2, so 26 hits are needed.
     */
    private static int checkPropertyEntries(int seed) {
        Object[] out = new Object[1];
        byte key = (byte) (-97 - TextUtils.lastIndexOf("", '0', 0, 0));
        float probe = TypedValue.complexToFloat(0);
        short shift = (short) (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1);
        int head = 1640163337 - ImageFormat.getBitsPerPixel(0);
        int start = -1654759519 - View.resolveSizeAndState(0, 0, 0);
        int length = -115 - Color.green(0);
        decodeBytes(key, shift, head, start, length, out);
        String property = NativeProperties.get((String) out[0]);
        if (property != null) {
            int next = flowIndex + 115;
            flowCounter = next % 128;
            int parity = next % 2;
            String[] expected = new String[2];
            key = (byte) (19 - Gravity.getAbsoluteGravity(0, 0));
            shift = (short) Color.green(0);
            head = ExpandableListView.getPackedPositionType(0L) + 1640163338;
            start = MotionEvent.axisFromString("") - 1654759507;
            length = -115 - TextUtils.indexOf("", "", 0);
            decodeBytes(key, shift, head, start, length, out);
            expected[0] = (String) out[0];
            probe = ViewConfiguration.getScrollFriction();
            decodeChars("", 1 - (probe > 0.0F ? 1 : probe == 0.0F ? 0 : -1), out);
            expected[1] = (String) out[0];
            if (ValueMatcher.compare(property, expected) != 0) {
                next = flowIndex + 25;
                flowCounter = next % 128;
                parity = next % 2;
                key = (byte) (-109 - TextUtils.indexOf("", ""));
                shift = (short) TextUtils.indexOf("", "", 0);
                head = View.MeasureSpec.makeMeasureSpec(0, 0) + 1640163338;
                start = (android.os.Process.myTid() >> 22) - 1654759502;
                length = -115 - TextUtils.indexOf("", "");
                decodeBytes(key, shift, head, start, length, out);
                String primary = NativeProperties.get((String) out[0]);
                decodeChars("", KeyEvent.getMaxKeyCode() >> 16, out);
                String secondary = NativeProperties.get((String) out[0]);
                matched: {
                    if (primary != null) {
                        next = flowIndex + 63;
                        flowCounter = next % 128;
                        parity = next % 2;
                        if (NativeHash.hash(primary, 42) == 477111747) {
                            break matched;
                        }
                    }
                    if (secondary == null || NativeHash.hash(secondary, 42) != 477111747) {
                        return seed;
                    }
                }
                String[] entries = RootDetector.PROBE_ENTRIES;
                int found = 0;
                for (String entry : entries) {
                    StringBuilder builder = new StringBuilder();
                    // The prefix is decoded again for each entry with the same arguments, so every
                    // probed string starts with the same text.
                    key = (byte) (40 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                    shift = (short) View.MeasureSpec.getMode(0);
                    head = View.MeasureSpec.getMode(0) + 1640163271;
                    start = AndroidCharacter.getMirror('0') - 1654759527;
                    long clock = SystemClock.elapsedRealtime();
                    length = (clock < 0L ? -1 : clock == 0L ? 0 : 1) - 116;
                    decodeBytes(key, shift, head, start, length, out);
                    found += NativeFileProbe.check(builder.append((String) out[0]).append(entry).toString()) == 0 ? 1 : 0;
                }
                // The int count is compared against a double: 25 hits fall short of 25.2, and 26
                // pass.
                if (found >= RootDetector.PROBE_ENTRIES.length * 0.9) {
                    seed ^= 0x105;
                }
            }
        }
        return seed;
    }

    /**
     * Returns seed ^ 0x110 when NativeBridgeK.check reports nonzero, otherwise seed; seed 9999
     * becomes 9999 ^ 272 = 9759.
     */
    private static int checkNativeFlag(int seed) {
        int next = flowIndex + 45;
        flowCounter = next % 128;
        int parity = next % 2;
        if (NativeBridgeK.check() != 0) {
            int result = seed ^ 0x110;
            next = flowCounter + 107;
            flowIndex = next % 128;
            if (next % 2 != 0) {
                ((RootDetector) null).baseHashCode();
                throw null;
            }
            return result;
        }
        return seed;
    }

    /**
     * Public entry: runs the whole chain with the fixed seed 9999 and reports through listener.
     * The report arrives on the calling thread when a check hits, or later from the WatchThread
     * when none does.
     */
    public static void start(Context context, ResultListener listener) {
        int next = flowCounter + 15;
        flowIndex = next % 128;
        int parity = next % 2;
        runChecks(context, 9999, listener);
        next = flowCounter + 115;
        flowIndex = next % 128;
        parity = next % 2;
    }

    /**
     * Compares three times returned by NativeFileTime.timestamp, each for a decoded name. With a
     * positive reference, a positive recent value below reference + 3 gives code 0xf7 (0x6b13 on
     * the other parity). Failing that, a positive older value more than 100 below reference gives
     * 0xf8. For example, with reference 1000, recent 1002 hits (999 < 1000) but 1003 does not, and
     * older 850 hits (950 < 1000).
     */
    private static int checkTimestamps(int seed) {
        Object[] out = new Object[1];
        byte key = (byte) (51 - TextUtils.getTrimmedLength(""));
        short shift = (short) (-1 - TextUtils.indexOf("", '0'));
        long clock = ViewConfiguration.getGlobalActionKeyTimeout();
        int head = 1640163270 + (clock < 0L ? -1 : clock == 0L ? 0 : 1);
        int start = View.MeasureSpec.makeMeasureSpec(0, 0) - 1654759467;
        int length = (ViewConfiguration.getLongPressTimeout() >> 16) - 115;
        decodeBytes(key, shift, head, start, length, out);
        long reference = NativeFileTime.timestamp((String) out[0]);
        decodeChars("", TextUtils.indexOf("", "", 0), out);
        long recent = NativeFileTime.timestamp((String) out[0]);
        decodeChars("", KeyEvent.keyCodeFromString(""), out);
        long older = NativeFileTime.timestamp((String) out[0]);
        // A non-positive reference skips both comparisons and the check returns seed.
        if (reference > 0L) {
            if (recent > 0L && recent - 3L < reference) {
                int next = flowCounter + 37;
                flowIndex = next % 128;
                if (next % 2 != 0) {
                    return seed ^ 0x6b13;
                }
                return seed ^ 0xf7;
            }
            if (older > 0L && older + 100L < reference) {
                int next = flowIndex + 77;
                flowCounter = next % 128;
                int parity = next % 2;
                seed ^= 0xf8;
            }
        }
        return seed;
    }

    /**
     * Reads NativeStatus.get when the flag test passes. Which test applies depends on counter
     * parity: one requires flags ^ 0x782 to be nonzero, which holds for flags 0, and the other
     * requires bit 0x400. Status 2 gives code 0x10b (or seed | 0x146c on the other parity), any
     * other nonzero status gives 0x106, and 0 leaves seed unchanged.
     */
    private static int checkNativeStatus(int seed, int flags) {
        int next = flowCounter + 51;
        flowIndex = next % 128;
        if (next % 2 != 0 ? (flags ^ 0x782) != 0 : (flags & 0x400) != 0) {
            int status = NativeStatus.get();
            if (status == 2) {
                next = flowIndex + 45;
                flowCounter = next % 128;
                if (next % 2 == 0) {
                    return seed | 0x146c;
                }
                return seed ^ 0x10b;
            }
            // Every nonzero status other than 2 shares this code.
            if (status != 0) {
                return seed ^ 0x106;
            }
        }
        next = flowCounter + 57;
        flowIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return seed;
    }

    /**
     * When the parity-selected flag bits (0x22d2 or 0x1000) are set and NativeBridgeI.check
     * returns exactly 1, the result is seed ^ 0x109; any other answer leaves seed unchanged.
     */
    private static int checkNativeState(int seed, int flags) {
        int next = flowCounter + 73;
        flowIndex = next % 128;
        if ((next % 2 != 0 ? (flags & 0x22d2) != 0 : (flags & 0x1000) != 0) && NativeBridgeI.check() == 1) {
            int result = seed ^ 0x109;
            next = flowIndex + 13;
            flowCounter = next % 128;
            if (next % 2 == 0) {
                throw new ArithmeticException();
            }
            return result;
        }
        return seed;
    }

    /**
     * Unless bit 0x4000 is set, a nonzero NativeBridgeA.check value c gives seed ^ (c * 268),
     * because * binds tighter than ^; c = 1 and seed 9999 give 9731. Otherwise, or when c is 0,
     * the result is seed ^ (NativeBridgeA.verify() * 266), which is seed again when verify returns
     * 0.
     */
    private static int checkNativeCounters(int seed, int flags) {
        if ((flags & 0x4000) == 0) {
            int result = NativeBridgeA.check() * 268 ^ seed;
            if (result != seed) {
                int next = flowIndex + 37;
                int index = next % 128;
                flowCounter = index;
                if (next % 2 == 0) {
                    throw new ArithmeticException();
                }
                index += 97;
                flowIndex = index % 128;
                if (index % 2 != 0) {
                    throw null;
                }
                return result;
            }
        }
        // Reached when bit 0x4000 is set or check returned 0; verify then decides the code.
        return seed ^ NativeBridgeA.verify() * 266;
    }

    /**
     * Adapts ResultListener to ResultCallback and starts evaluate with seed 9999 and flags 0.
     * evaluate's return value is not used here; only its callback reports.
     */
    private static void runChecks(Context context, int seed, ResultListener listener) {
        evaluate(context, 9999, 0, new ResultCallback() {
            private static int flowIndex;
            private static int flowCounter = 1;

            @Override
            public final void onResult(CheckResult result) {
                int next = flowCounter + 79;
                int index = next % 128;
                flowIndex = index;
                int parity = next % 2;
                ResultListener target = listener;
                // With a null listener the result is simply dropped.
                if (target != null) {
                    // (index ^ 0x7d) + ((index & 0x7d) << 1) equals index + 0x7d, the same step
                    // form the other counters use.
                    int mixed = (index ^ 0x7d) + ((index & 0x7d) << 1);
                    flowCounter = mixed % 128;
                    int mixedParity = mixed % 2;
                    // Seed and result value are passed separately, so a listener can compare the
                    // two to tell whether anything was found.
                    target.onCompleted(result.getSeed(), result.getResult());
                    int current = flowIndex;
                    int step = (current & 0x3d) + (current | 0x3d);
                    flowCounter = step % 128;
                    int stepParity = step % 2;
                }
                int current = flowIndex;
                int step = ((current | 0x47) << 1) - (current ^ 0x47);
                flowCounter = step % 128;
                int stepParity = step % 2;
            }
        });
        int next = flowIndex + 43;
        flowCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that changes seed and gets a
     * value other than -1 back from submit; that value is delivered with the original seed. The
     * order is NativeBridgeC, the combined probe, the property pair, property entries, timestamps,
     * PROBE_NAMES, checkProperties, prefixed paths, device properties, CheckService, native
     * status, NativeBridgeL, native state, counters, native flag and packages. When nothing is
     * delivered, a WatchThread starts and CheckResult(seed, seed) is returned.
     */
    private static CheckResult evaluate(Context context, int seed, int flags, ResultCallback callback) {
        // Fetched first because checkProperties later runs only if this set contains
        // EndpointKeys.knownKey1.
        Set<BigInteger> flagSet = EndpointKeys.getKnownKeys(context, session);
        int nativeResult;
        if (NativeBridgeC.check() == 0) {
            nativeResult = seed;
        } else {
            int counter = RootDetector.flowCounter;
            int next = counter + 125;
            flowIndex = next % 128;
            int parity = next % 2;
            nativeResult = seed ^ 0x107;
            int after = counter + 25;
            flowIndex = after % 128;
            int afterParity = after % 2;
        }
        if (nativeResult != seed) {
            int verified = submit(nativeResult, session, 0);
            // submit returns -1 to reject a finding. A rejected finding does not end the chain;
            // the next check runs.
            if (verified != -1) {
                return deliver(seed, verified, callback);
            }
        }
        // The time-derived mask is XORed into the value passed to combinedProbe and XORed out of
        // the folded result, so unpacked equals seed exactly when the fold returns seed ^ mask.
        int mask = (int) System.currentTimeMillis() ^ 0x1476e95c;
        int unpacked = mask ^ NativeBridge.fold(NativeBridge.unpack(combinedProbe(seed ^ mask)));
        if (unpacked != seed) {
            int verified = submit(unpacked, session, 0);
            if (verified != -1) {
                return deliver(seed, verified, callback);
            }
        }
        // Unlike every other check, a changed property-pair result skips submit and is delivered
        // directly at the end of this method.
        int pairResult = checkPropertyPair(seed);
        if (pairResult == seed) {
            int next;
            int parity;
            int entriesResult = checkPropertyEntries(seed);
            if (entriesResult != seed) {
                int verified = submit(entriesResult, session, 0);
                if (verified != -1) {
                    next = flowIndex + 71;
                    RootDetector.flowCounter = next % 128;
                    if (next % 2 == 0) {
                        deliver(seed, verified, callback);
                        throw null;
                    }
                    return deliver(seed, verified, callback);
                }
            }
            int timestampResult = checkTimestamps(seed);
            if (timestampResult != seed) {
                int verified = submit(timestampResult, session, 0);
                if (verified != -1) {
                    next = flowIndex + 75;
                    RootDetector.flowCounter = next % 128;
                    parity = next % 2;
                    return deliver(seed, verified, callback);
                }
            }
            // Probes each PROBE_NAMES entry with NativePathSearch.probe. The first probe returning
            // 0 at index i gives code i + 90, so the third name (i = 2) gives seed ^ 92.
            int index = 0;
            int probeResult;
            while (true) {
                String[] names = RootDetector.PROBE_NAMES;
                if (index >= names.length) {
                    next = RootDetector.flowCounter + 29;
                    flowIndex = next % 128;
                    parity = next % 2;
                    probeResult = seed;
                    break;
                }
                // Any nonzero probe result moves on to the next name.
                if (NativePathSearch.probe(names[index]) != 0) {
                    index++;
                    continue;
                }
                next = flowIndex + 77;
                RootDetector.flowCounter = next % 128;
                parity = next % 2;
                index += 90;
                probeResult = index ^ seed;
                break;
            }
            if (probeResult != seed) {
                int verified = submit(probeResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            if (flagSet.contains(EndpointKeys.knownKey1)) {
                int propertiesResult = checkProperties(seed);
                if (propertiesResult != seed) {
                    int verified = submit(propertiesResult, session, 0);
                    if (verified != -1) {
                        return deliver(seed, verified, callback);
                    }
                }
            }
            // The suffix for checkPrefixedPaths is decoded here, and flags 0 keeps that check
            // enabled.
            int suffixShift = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
            Object[] out = new Object[1];
            decodeChars("", suffixShift, out);
            int pathResult = checkPrefixedPaths(seed, 0, (String) out[0]);
            if (pathResult != seed) {
                next = RootDetector.flowCounter + 53;
                flowIndex = next % 128;
                if (next % 2 != 0) {
                    submit(pathResult, session, 0);
                    throw null;
                }
                int verified = submit(pathResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            int propsResult = checkDeviceProps(seed);
            if (propsResult != seed) {
                next = flowIndex + 43;
                RootDetector.flowCounter = next % 128;
                if (next % 2 == 0) {
                    submit(propsResult, session, 0);
                    throw new ArithmeticException();
                }
                int verified = submit(propsResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            new CheckService();
            int secondaryResult = CheckService.getAppCode(seed);
            if (secondaryResult != seed) {
                int verified = submit(secondaryResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            int statusResult = checkNativeStatus(seed, 0);
            if (statusResult != seed) {
                int verified = submit(statusResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            next = flowIndex + 61;
            RootDetector.flowCounter = next % 128;
            parity = next % 2;
            int nativeFlagResult;
            // NativeBridgeL is checked inline. A nonzero answer gives seed ^ 0x108 or seed |
            // 0x1bb6, depending on counter parity.
            if (NativeBridgeL.check() == 0) {
                next = flowIndex + 5;
                RootDetector.flowCounter = next % 128;
                parity = next % 2;
                nativeFlagResult = seed;
            } else {
                next = RootDetector.flowCounter + 103;
                flowIndex = next % 128;
                if (next % 2 == 0) {
                    nativeFlagResult = seed ^ 0x108;
                } else {
                    nativeFlagResult = seed | 0x1bb6;
                }
            }
            if (nativeFlagResult != seed) {
                int verified = submit(nativeFlagResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            int stateResult = checkNativeState(seed, 0);
            if (stateResult != seed) {
                int verified = submit(stateResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            int countersResult = checkNativeCounters(seed, 0);
            if (countersResult != seed) {
                int verified = submit(countersResult, session, 0);
                if (verified != -1) {
                    return deliver(seed, verified, callback);
                }
            }
            int flagResult = checkNativeFlag(seed);
            if (flagResult != seed) {
                int verified = submit(flagResult, session, 0);
                if (verified != -1) {
                    CheckResult result = deliver(seed, verified, callback);
                    next = flowIndex + 73;
                    RootDetector.flowCounter = next % 128;
                    if (next % 2 == 0) {
                        ((RootDetector) null).baseHashCode();
                        throw null;
                    }
                    return result;
                }
            }
            // Built before the package scan but started only at the very end. Its callback stores
            // the result in lastResult and then forwards it to the caller's callback.
            WatchThread watchThread = new WatchThread(new ResultCallback() {
                private static int flowCounter = 1;

                @Override
                public final void onResult(CheckResult result) {
                    int current = flowCounter;
                    int step = ((current | 0x59) << 1) - (current ^ 0x59);
                    int stepIndex = step % 128;
                    if (step % 2 != 0) {
                        RootDetector.lastResult = result;
                        callback.onResult(result);
                        throw null;
                    }
                    RootDetector.lastResult = result;
                    callback.onResult(result);
                }
            }, seed);
            // The package scan runs last, with flags 0, so all three name matchers and the
            // installed-app fallback apply.
            int packagesResult = checkPackages(seed, context, 0);
            if (packagesResult != seed) {
                int verified = submit(packagesResult, session, 0);
                if (verified != -1) {
                    next = RootDetector.flowCounter + 89;
                    flowIndex = next % 128;
                    if (next % 2 != 0) {
                        deliver(seed, verified, callback);
                        ((RootDetector) null).baseHashCode();
                        throw null;
                    }
                    return deliver(seed, verified, callback);
                }
            }
            // Only started when no check above has delivered, so the callback hears one result
            watchThread.start();
            // Returned at once with equal seed and result; the real report reaches callback later,
            // from the WatchThread.
            return new CheckResult(seed, seed);
        }
        int next = flowIndex + 73;
        RootDetector.flowCounter = next % 128;
        if (next % 2 == 0) {
            deliver(seed, pairResult, callback);
            ((RootDetector) null).baseHashCode();
            throw null;
        }
        // pairResult is reported as a finding without passing through submit.
        return deliver(seed, pairResult, callback);
    }

    /**
     * Hands a finding to the session's confirm and returns its answer, and evaluate treats -1 as
     * rejection. Flag bits 0x30 or 0x20 (chosen by parity) would return the value without confirm.
     * Every call in this class passes 0, so confirm decides every time.
     */
    private static int submit(int seed, CommandRunner.Session target, int flags) {
        int next = flowIndex + 111;
        int index = next % 128;
        flowCounter = index;
        if (next % 2 == 0 ? (flags & 0x30) != 0 : (flags & 0x20) != 0) {
            index += 39;
            flowIndex = index % 128;
            if (index % 2 != 0) {
                throw null;
            }
            return seed;
        }
        return target.confirm(seed);
    }

    /**
     * Wraps seed and value in a CheckResult, passes it to callback when one is given, and returns
     * it. Both evaluate and WatchThread call this, so callback may run on either thread.
     */
    static CheckResult deliver(int seed, int value, ResultCallback callback) {
        CheckResult result = new CheckResult(seed, value);
        if (callback != null) {
            int next = flowCounter + 95;
            flowIndex = next % 128;
            int parity = next % 2;
            callback.onResult(result);
        }
        int next = flowCounter + 53;
        flowIndex = next % 128;
        int parity = next % 2;
        return result;
    }

    /** Decodes an obfuscated string and stores it in {@code out[0]}. */
    private static void decodeChars(String encoded, int key, Object[] out) {
        char[] chars = encoded.toCharArray();
        String decoded;
        // StringDecoderState keeps its index and offset in shared static fields, so the whole
        // decode runs under its lock; concurrent decodes would otherwise overwrite each other's
        // positions.
        synchronized (StringDecoderState.lock) {
            // prepare builds the working buffer from charKey, the encoded chars and key. Its first
            // four chars serve as a repeating key for the rest.
            char[] buffer = StringDecoderState.prepare(charKey, chars, key);
            StringDecoderState.index = 4;
            while (StringDecoderState.index < buffer.length) {
                StringDecoderState.offset = StringDecoderState.index - 4;
                // Position i is XORed with key char i % 4 and with (i - 4) * charKey, truncated to
                // 16 bits by the char cast; position 6, for example, uses key char 2 and
                // multiplier 2.
                buffer[StringDecoderState.index] = (char) (int) (buffer[StringDecoderState.index]
                        ^ buffer[StringDecoderState.index % 4] ^ StringDecoderState.offset * charKey);
                StringDecoderState.index++;
            }
            // The four key chars are dropped, so the result is four chars shorter than the buffer.
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        out[0] = decoded;
    }

    /** Decodes a string from the byte (or short) table and stores it in {@code out[0]}. */
    private static void decodeBytes(byte mask, short shift, int head, int start, int length, Object[] out) {
        String decoded;
        // ByteDecoderState's index, current, previous and count are shared statics, so the decode
        // holds this lock from start to finish.
        synchronized (ByteDecoderState.lock) {
            StringBuilder builder = new StringBuilder();
            int bias = RootDetector.byteBias;
            int count = length + bias;
            int fromTable;
            // length + byteBias == -1, that is length -115, selects table mode. The count is then
            // read from the table at tableOffset + start, and fromTable moves the first data read
            // one place past that count entry.
            if (count == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] bytes = RootDetector.byteTable;
                if (bytes != null) {
                    // The count entry is cast to byte after adding the bias, so a sum above 127
                    // wraps negative and yields an empty result.
                    count = (byte) (bytes[tableOffset + start] + bias);
                } else {
                    count = (short) (shortTable[tableOffset + start] + bias);
                }
            }
            // A count of zero or less yields an empty string; a length of -116, for example, gives
            // count -2.
            if (count > 0) {
                // Entries are read backward from p + count - 2 + fromTable, where p = tableOffset
                // + start. In table mode, count 5 reads p + 4 down to p + 1, just after the count
                // entry at p; outside table mode, count 5 reads p + 3 down to p.
                ByteDecoderState.index = start + count - 2 + tableOffset + fromTable;
                // The first char comes from head + charBase rather than the table, so only count -
                // 1 entries are consumed.
                ByteDecoderState.current = (char) (head + charBase);
                builder.append(ByteDecoderState.current);
                ByteDecoderState.previous = ByteDecoderState.current;
                ByteDecoderState.count = 1;
                while (ByteDecoderState.count < count) {
                    byte[] bytes = RootDetector.byteTable;
                    if (bytes != null) {
                        byte value = bytes[ByteDecoderState.index--];
                        // Each entry is a delta: add shift, truncate to byte, XOR with mask, then
                        // add the outcome to the previous char.
                        ByteDecoderState.current = (char) (ByteDecoderState.previous
                                + ((byte) (value + shift) ^ mask));
                    } else {
                        short value = shortTable[ByteDecoderState.index--];
                        ByteDecoderState.current = (char) (ByteDecoderState.previous
                                + ((short) (value + shift) ^ mask));
                    }
                    builder.append(ByteDecoderState.current);
                    ByteDecoderState.previous = ByteDecoderState.current;
                    ByteDecoderState.count++;
                }
            }
            decoded = builder.toString();
        }
        out[0] = decoded;
    }

    // The combined native probe, in plain Java: no native library is shipped, so no check runs and
    // no flag is set in the high word; the low word carries the given value back.
    private static long combinedProbe(int seed) {
        return seed & 0xffffffffL;
    }

    /**
     * Casting to the inferred type parameter lets a checked throwable escape without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(t), although
     * the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Starts a NativeCheckThread, waits for it, and delivers one CheckResult to callback from this
     * thread. The value is seed ^ 0x10d when NativeBridgeG.check is positive, seed ^ 0xf9 when the
     * helper reported a positive value, and seed unchanged otherwise.
     */
    static final class WatchThread extends Thread {
        private static int flowCounter = 1;
        private static int flowIndex;
        /**
         * Written by the helper thread's callback and read here only after join, which makes the
         * writes visible to this thread.
         */
        private boolean received = false;
        private int receivedValue = 0;
        private final ResultCallback callback;
        private final int seed;

        /**
         * Static setter called from the helper's callback; it runs before setReceivedValue, so
         * received is set before the value is stored.
         */
        static boolean markReceived(WatchThread thread) {
            int counter = flowCounter;
            int next = counter + 61;
            flowIndex = next % 128;
            int parity = next % 2;
            thread.received = true;
            int mixed = (counter ^ 0x23) + ((counter & 0x23) << 1);
            flowIndex = mixed % 128;
            if (mixed % 2 != 0) {
                throw null;
            }
            return true;
        }

        /**
         * ((index | 0x25) << 1) - (index ^ 0x25) equals index + 0x25. Outside the counters,
         * storing the value is the only effect.
         */
        static int setReceivedValue(WatchThread thread, int value) {
            int index = flowIndex;
            int next = ((index | 0x25) << 1) - (index ^ 0x25);
            int counter = next % 128;
            flowCounter = counter;
            int parity = next % 2;
            thread.receivedValue = value;
            int mixed = ((counter | 0x29) << 1) - (counter ^ 0x29);
            flowIndex = mixed % 128;
            if (mixed % 2 != 0) {
                ((WatchThread) null).baseHashCode();
                throw null;
            }
            return value;
        }

        WatchThread(ResultCallback callback, int seed) {
            this.callback = callback;
            this.seed = seed;
        }

        @Override
        public final void run() {
            WatchThread waiter = this;
            // The helper reports through this callback, which records that a result arrived and
            // what its value was.
            Thread thread = new NativeCheckThread(new ResultCallback() {
                @Override
                public final void onResult(CheckResult result) {
                    int index = 23 % 128;
                    int parity = 23 % 2;
                    WatchThread.markReceived(waiter);
                    WatchThread.setReceivedValue(waiter, result.getResult());
                }
            }, seed);
            thread.start();
            // A positive NativeBridgeG answer takes priority: the helper is still joined, but its
            // result is not consulted.
            if (NativeBridgeG.check() > 0) {
                int next = flowCounter + 93;
                flowIndex = next % 128;
                int parity = next % 2;
                try {
                    if (parity == 0) {
                        thread.join();
                    } else {
                        thread.join();
                        throw null;
                    }
                } catch (InterruptedException e) {
                    // an interrupted wait still reports below
                }
                int current = seed;
                // ~(x & 0x10d) & (x | 0x10d) equals x ^ 0x10d, so seed 9999 is delivered as 9730.
                RootDetector.deliver(current, ~(current & 0x10d) & (current | 0x10d), this.callback);
                next = flowIndex + 121;
                flowCounter = next % 128;
                parity = next % 2;
                return;
            }
            try {
                // join waits for the helper to finish, so received and receivedValue are settled
                // before they are read.
                thread.join();
                int index = flowIndex;
                int next = (index & 0x67) + (index | 0x67);
                flowCounter = next % 128;
                int parity = next % 2;
            } catch (InterruptedException e) {
                // an interrupted wait still reports below
            }
            if (received) {
                int next = flowCounter + 59;
                flowIndex = next % 128;
                if (next % 2 != 0) {
                    ((WatchThread) null).baseHashCode();
                    throw null;
                }
                // Only a positive helper value counts; zero or a negative value falls through to
                // delivering seed unchanged.
                if (receivedValue > 0) {
                    int current = seed;
                    // current & ~0xf9 | ~current & 0xf9 equals current ^ 0xf9, so seed 9999
                    // becomes 10230.
                    RootDetector.deliver(current, current & ~0xf9 | ~current & 0xf9, this.callback);
                    return;
                }
            }
            int current = seed;
            // No finding: seed is delivered as both fields of the result.
            RootDetector.deliver(current, current, this.callback);
            int index = flowIndex;
            int next = ((index | 0x79) << 1) - (index ^ 0x79);
            flowCounter = next % 128;
            if (next % 2 == 0) {
                ((WatchThread) null).baseHashCode();
                throw null;
            }
        }

        private int baseHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Calls NativeBridgeJ.check on its own thread and reports the status as the result paired with
     * seed. WatchThread treats a positive status as a finding.
     */
    static final class NativeCheckThread extends Thread {
        private final ResultCallback callback;
        private final int seed;

        NativeCheckThread(ResultCallback callback, int seed) {
            this.callback = callback;
            this.seed = seed;
        }

        @Override
        public final void run() {
            int status = NativeBridgeJ.check();
            CheckResult result = new CheckResult(seed, status);
            callback.onResult(result);
            int index = 53 % 128;
            int parity = 53 % 2;
        }
    }

    /**
     * Receives a CheckResult. evaluate, WatchThread and NativeCheckThread all report through it,
     * so it may be called from a background thread.
     */
    public interface ResultCallback {
        void onResult(CheckResult result);
    }

    /**
     * Public form of an outcome: seed and result value as two ints. When nothing was found,
     * deliver passes seed itself as the value.
     */
    public interface ResultListener {
        void onCompleted(int seed, int result);
    }

    /**
     * Turns a string into a nonzero code, or 0 for no match. In mode 0 with limit 0 it scans
     * hashes for StringHash.of(name) and returns base + position. Otherwise it asks
     * StringHash.match(name, mode, limit, hashes) and returns base + m - 1 for a nonzero answer m.
     * For example, base 40 and a hit at position 2 give 42.
     */
    static final class HashMatcher {
        private static int flowCounter = 1;
        private static int flowIndex;
        private int base;
        private long[] hashes;
        private int mode;
        private long limit;

        HashMatcher(int base, long[] hashes, int mode, long limit) {
            this.base = base;
            this.hashes = hashes;
            this.mode = mode;
            this.limit = limit;
        }

        public final int match(String name) {
            int index = flowIndex;
            int next = (index ^ 0x61) + ((index & 0x61) << 1);
            int counter = next % 128;
            flowCounter = counter;
            int parity = next % 2;
            int currentMode = mode;
            checked: {
                if (currentMode == 0) {
                    int step = (counter & 0x29) + (counter | 0x29);
                    flowIndex = step % 128;
                    int stepParity = step % 2;
                    if (limit == 0L) {
                        int position = 0;
                        while (position < hashes.length) {
                            if (StringHash.of(name) == hashes[position]) {
                                int value = base;
                                int found = flowIndex + 27;
                                flowCounter = found % 128;
                                int foundParity = found % 2;
                                // ((a | b) << 1) - (a ^ b) equals a + b, so this returns base +
                                // position.
                                return ((value | position) << 1) - (value ^ position);
                            }
                            position++;
                            int miss = flowIndex + 83;
                            flowCounter = miss % 128;
                            int missParity = miss % 2;
                        }
                        // A mode-0, limit-0 scan that finds nothing skips StringHash.match and
                        // returns 0.
                        break checked;
                    }
                }
                int matched = StringHash.match(name, currentMode, limit, hashes);
                if (matched != 0) {
                    int hit = flowCounter + 83;
                    int hitIndex = flowIndex = hit % 128;
                    int hitParity = hit % 2;
                    int value = base;
                    int negated = -(-matched);
                    int after = hitIndex + 11;
                    flowCounter = after % 128;
                    int afterParity = after % 2;
                    // Equals base + matched - 1, since (a | b) * 2 - (a ^ b) is a + b; base 20
                    // with matched 3 gives 22.
                    return ((value | negated) << 1) - (negated ^ value) - 1;
                }
            }
            int current = flowCounter;
            int tail = ((current | 0x6f) << 1) - (current ^ 0x6f);
            flowIndex = tail % 128;
            if (tail % 2 != 0) {
                throw new ArithmeticException();
            }
            return 0;
        }
    }

    /**
     * Calls the superclass hashCode directly, bypassing any override in this class.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
