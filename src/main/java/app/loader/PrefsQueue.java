/*
 * Queue of at most one ReaderRequest, kept in a private SharedPreferences file so a pending
 * request outlives the process. offer writes the request's three fields under separate keys, and
 * peek rebuilds a request from them. poll peeks first and then removes keys. size and iterator
 * follow from whether one key is present. Every access reopens the preferences through prefs(),
 * and writes use commit, so they finish before the method returns.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;

public class PrefsQueue extends AbstractQueue<ReaderRequest> implements Queue<ReaderRequest> {

    private final Context context;

    public static final String TEXT_FIRST = StringDecoder.decodeChars("", (char) (CharMixerTwo.mask() ^ 0x17f6d93e)
            , (char) (XorKeyA.mask() ^ 0x81df2f57)
            , (char) (XorKeyA.mask() ^ 0x81df2f23));
    public static final String TEXT_SECOND = StringDecoder.decodeChars("", (char) (CharKeyFour.mask() ^ 0x319279b0)
            , (char) (BitMaskProvider.mask() ^ 0x63ad8a3e)
            , (char) (XorKeyA.mask() ^ 0x81df2f23));
    public static final String TEXT_THIRD = StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8a30)
            , (char) (CharKeyFour.mask() ^ 0x31927900));
    public static final String TEXT_FOURTH = StringDecoder.decodeTail("", (char) (CharKeyFour.mask() ^ 0x319279a4)
            , (char) (XorKeyA.mask() ^ 0x81df2f25));

    public PrefsQueue(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        prefs().edit().clear().commit();
    }

    @Override
    public Iterator<ReaderRequest> iterator() {
        // Iteration yields the single stored request, or nothing when the queue is empty.
        return (isEmpty() ? Collections.<ReaderRequest>emptyList() : Arrays.asList(peek())).iterator();
    }

    @Override
    public int size() {
        // Size comes from the presence of one stored key: 1 if it is set, 0 otherwise, which caps
        // the queue at one element.
        return prefs().getString(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8a36), (char) (CharKeyFour.mask() ^ 0x31927900)), null) == null ? 0 : 1;
    }

    @Override
    public boolean offer(ReaderRequest change) {
        // Null requests are rejected by throwing IllegalArgumentException, not by returning false.
        if (change == null) {
            throw new IllegalArgumentException(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8ab5)
                    , (char) (BitMaskProvider.mask() ^ 0x63ad8a34)));
        }

        // Holds at most one element
        if (!isEmpty()) {
            // A second offer returns false and leaves the stored request untouched rather than
            // replacing it.
            return false;
        }
        SharedPreferences.Editor editor = prefs().edit();
        String firstValue = change.first();
        editor = editor.putString(StringDecoder.decodeChars("", (char) (BitMaskProvider.mask() ^ 0x63ad8a74)
                , (char) (XorKeyA.mask() ^ 0x81df2f7d)
                , (char) (XorKeyA.mask() ^ 0x81df2f25))
                , firstValue);

        String secondVal = change.second();
        editor = editor.putString(StringDecoder.decodeTail("", (char) (CharKeyFour.mask() ^ 0x31927990)
                , (char) (XorKeyA.mask() ^ 0x81df2f21))
                , secondVal);

        // third() is stored in its toString form, and peek rebuilds it with
        // RequestKinds.Kind.fromName, so fromName must accept what toString produces.
        String thirdVal = change.third().toString();
        // Only this last put calls commit; the earlier puts sit on the same editor, so all three
        // values are written in one commit.
        editor.putString(StringDecoder.decodeChars("", (char) (XorKeyA.mask() ^ 0x81df2f4a)
                , (char) (BitMaskProvider.mask() ^ 0x63ad8a74)
                , (char) (CharKeyFour.mask() ^ 0x31927905))
                , thirdVal).commit();

        return true;
    }

    @Override
    public ReaderRequest poll() {
        // Reads before removing, so the returned request carries the stored values even though the
        // keys are then cleared.
        ReaderRequest change = peek();
        if (change != null) {
            prefs().edit()
                    .remove(StringDecoder.decodeTail("", (char) (CharMixerTwo.mask() ^ 0x17f6d996)
                            , (char) (CharMixerTwo.mask() ^ 0x17f6d9db)))
                    .remove(StringDecoder.decodeChars("", (char) (XorKeyA.mask() ^ 0x81df2fc0)
                            , (char) (CharMixerTwo.mask() ^ 0x17f6d93f)
                            , (char) (XorKeyA.mask() ^ 0x81df2f25))).commit();
        }

        return change;
    }

    public SharedPreferences prefs() {
        // Fetched fresh on every call; MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(StringDecoder.decodeTail("", (char) (XorKeyA.mask() ^ 0x81df2f24)
                , (char) (CharMixerTwo.mask() ^ 0x17f6d9d9)), Context.MODE_PRIVATE);
    }

    @Override
    public ReaderRequest peek() {
        String first = prefs().getString(StringDecoder.decodeTail("", (char) (BitMaskProvider.mask() ^ 0x63ad8a5d)
                , (char) (CharKeyFour.mask() ^ 0x31927902)), null);

        String second = prefs().getString(StringDecoder.decodeTail("", (char) (XorKeyA.mask() ^ 0x81df2f07)
                , (char) (XorKeyA.mask() ^ 0x81df2f27)), null);

        String third = prefs().getString(StringDecoder.decodeChars("", (char) (XorKeyA.mask() ^ 0x81df2f65)
                , (char) (CharMixerTwo.mask() ^ 0x17f6d976)
                , (char) (BitMaskProvider.mask() ^ 0x63ad8a34)), null);
        ReaderRequest request = null;

        // A request exists only when the first key is present; missing second or third values pass
        // through as null.
        if (first != null) {
            // The stored second value is the constructor's first argument, and the stored first
            // value is its second.
            request = new ReaderRequest(second, first, RequestKinds.Kind.fromName(third));
        }
        return request;
    }
}
