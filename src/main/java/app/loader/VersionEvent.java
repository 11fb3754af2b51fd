/*
 * An ApiErrorBase in the VERSION category that carries a major and minor version number. Both are
 * kept as fields and are also passed to the superclass as two key/value Pairs, which are built
 * before the fields are assigned.
 */
package app.loader;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class VersionEvent extends ApiErrorBase {
    private final int majorVersion;
    private final int minorVersion;

    public VersionEvent(int majorVersion, int minorVersion) {
        super(ApiErrorBase.ErrorCategory.VERSION, toProperties(majorVersion, minorVersion));
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    /**
     * Returns two pairs, major first and minor second, each with a fixed string key and the
     * version boxed as an Integer.
     */
    private static Pair[] toProperties(int majorVersion, int minorVersion) {
        Pair[] pairArr = new Pair[2];
        pairArr[0] = TuplesKt.to(StringDecoder.decodeTail("", (char) (BitMaskProvider.nextMaskC() ^ 0x63ad8a7c), (char) (ConstantSourceD.nextKeyD() ^ 0x81df2f26)), Integer.valueOf(majorVersion));
        pairArr[1] = TuplesKt.to(StringDecoder.decodeTail("", (char) (XorKeyA.nextKeyA() ^ 0x3192792e), (char) (CharMixerTwo.nextMixB() ^ 0x17f6d9de)), Integer.valueOf(minorVersion));
        return pairArr;
    }

    public final int getMajorVersion() {
        return this.majorVersion;
    }

    public final int getMinorVersion() {
        return this.minorVersion;
    }
}
