/*
 * Turns a JSONObject into a JSON string whose UTF-8 size is at most maxLength bytes and hands it
 * to the Link constructor. Until the text fits, each pass finds the longest value and either cuts
 * it short or removes its key. The caller's object is never changed.
 */
package app.loader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSizeLimiter extends Link {
    public static final int maxLength = 8000;
    public static int fixedValue(){ return 70; }
    // State of the consistency checks in trimToLimit
    public static int cycleMarker = 0, step = fixedValue() - 69, modulus = fixedValue()/35, phase = fixedValue()-41;


    public JsonSizeLimiter(TreeNode parent, JSONObject data) throws JSONException {
        super(parent, StringDecoder.decodeChars("", (char) (XorKeyA.keyA() ^ 0x3192793e), (char) (BitMaskProvider.mask() ^ 0x63ad8ae5), (char) (BitMaskProvider.mask() ^ 0x63ad8a37)), trimToLimit(data));
    }

    // Shortens or drops the longest values until the UTF-8 form fits into maxLength
    private static String trimToLimit(JSONObject data) throws JSONException {
        // The copy is built by parsing the object's text, so truncation and removal do not touch
        // the caller's data.
        JSONObject copy = new JSONObject(data.toString());
        while(true){
            String json = copy.toString();
            // An empty object serializes to two bytes and returns here, so the loop below always
            // has at least one key.
            if (RecordWriter.measureUtf8Length(json) <= maxLength) return json;
            int maxLen = 0;
            int maxKeyIndex = 0;
            for (int i = 0; i < copy.names().length(); i++) {
                if ((fixedValue() + step) * fixedValue() % modulus != cycleMarker) {
                    cycleMarker = fixedValue();
                }

                String value = copy.get(copy.names().get(i).toString()).toString();
                int length = value.length();
                if (phase * (step + phase) % modulus != 0) {
                    phase = 43;
                    cycleMarker = 91;
                }
                // Because the comparison is strict, the first key with the longest value wins a
                // tie. If all values are empty, index 0 is used.
                if (length > maxLen) {
                    maxLen = value.length();
                    maxKeyIndex = i;
                }
            }
            String maxKey = copy.names().get(maxKeyIndex).toString();
            String maxValue = copy.get(maxKey).toString();
            int overflow = RecordWriter.measureUtf8Length(json) - maxLength;
            // Example: at 8100 bytes the overflow is 100. A 500-character value is cut to 400
            // characters, while a value of 100 characters or fewer is removed.
            if (overflow >= maxValue.length()) {
                copy.remove(maxKey);
                continue;
            }
            // Non-string values are stored back as their text. Cutting characters may remove more
            // than one byte each, so the loop measures again.
            copy.put(maxKey, maxValue.substring(0, maxValue.length() - overflow));
        }
    }
}
