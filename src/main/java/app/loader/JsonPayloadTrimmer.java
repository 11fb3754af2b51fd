/*
 * Builds a Link whose token is a JSON payload cut down to fit a byte limit, with a decoded fixed
 * string as its session id. The constructor runs trimToLimit before calling the Link constructor.
 * trimToLimit works on a copy of the payload. On each pass it measures the UTF-8 size with
 * RecordWriter and picks the key whose value has the longest string form. It then either removes
 * that key or shortens its value, and logs each change through Tracer.
 */
package app.loader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayloadTrimmer extends Link {
   public static int counterA = 67;
   public static int counterB = 1;
   public static int modulus = 2;
   /**
    * Upper bound for the serialized payload, counted in UTF-8 bytes by
    * RecordWriter.measureUtf8Length.
    */
   public static final int MAX_PAYLOAD_LENGTH = 8000;

   public JsonPayloadTrimmer(TreeNode parent, JSONObject payload) throws JSONException {
      super(parent, StringDecoder.decodeChars("", (char)(ConstantSourceD.mask1() ^ 0x81df2f95), (char)(ConstantSourceD.mask1() ^ 0x81df2f43), (char)(XorKeyA.mask2() ^ 0x31927902)), trimToLimit(payload));
   }

   public static int fortyValue() {
      return 40;
   }

   public static int zeroValue() {
      return 0;
   }

   // Shortens the longest value, or drops its key, until the serialized payload fits the limit.
   private static String trimToLimit(JSONObject payload) throws JSONException {
      // Parsing a fresh object from the string form means the remove and put calls below never
      // touch the caller's JSONObject.
      JSONObject workingPayload = new JSONObject(payload.toString());

      // Each pass either drops one key or shortens one value, and the loop exits only once the
      // serialized copy fits.
      while(true) {
         String payloadString = workingPayload.toString();
         if (RecordWriter.measureUtf8Length(payloadString) <= MAX_PAYLOAD_LENGTH) {
            return payloadString;
         }

         // Only a strictly longer value replaces the current pick, so when two values tie the
         // earlier index in names() wins.
         int maxIndex = 0;
         int maxLength = 0;

         for(int i = 0; i < workingPayload.names().length(); ++i) {
            String value = workingPayload.get(workingPayload.names().get(i).toString()).toString();
            if (value.length() > maxLength) {
               maxLength = value.length();
               maxIndex = i;
            }
         }

         String keyToTrim = workingPayload.names().get(maxIndex).toString();
         String valueToTrim = workingPayload.get(keyToTrim).toString();
         // For example, an 8150-byte payload gives an excess of 150.
         int excessBytes = RecordWriter.measureUtf8Length(payloadString) - MAX_PAYLOAD_LENGTH;
         // When the excess is at least the value's full length, truncating would leave nothing, so
         // the whole key is removed instead.
         if (excessBytes >= valueToTrim.length()) {
            workingPayload.remove(keyToTrim);
            if (counterA * (counterB + counterA) % modulus != 0) {
               counterA = 66;
               counterB = 53;
            }

            Tracer.log(StringDecoder.decodeTail("", (char)(ConstantSourceD.mask1() ^ 0x81df2f9c), (char)(XorKeyA.mask2() ^ 0x31927903)) + keyToTrim + StringDecoder.decodeTail("", (char)(CharMixerTwo.mask4() ^ 0x63ad8a85), (char)(ConstantSourceD.mask1() ^ 0x81df2f27)) + MAX_PAYLOAD_LENGTH + StringDecoder.decodeTail("", (char)(CharMixerTwo.mask4() ^ 0x63ad8a0a), (char)(CharMixerTwo.mask4() ^ 0x63ad8a36)));
         } else {
            // Cuts excessBytes characters from the end of the value. Multibyte characters or added
            // escaping can leave the payload still over the limit, and the next pass then trims
            // again. A value that is not a string is replaced by a shortened copy of its string
            // form.
            workingPayload.put(keyToTrim, valueToTrim.substring(0, valueToTrim.length() - excessBytes));
            StringBuilder builder = new StringBuilder();
            int mask = BitMaskProvider.mask3();
            if ((counterB + counterA) * counterA % modulus != zeroValue()) {
               counterA = 81;
               counterB = fortyValue();
            }

            Tracer.log(builder.append(StringDecoder.decodeTail("", (char)(mask ^ 0x17f6d973), (char)(0x63ad8a36 ^ CharMixerTwo.mask4()))).append(keyToTrim).append(StringDecoder.decodeChars("", (char)(XorKeyA.mask2() ^ 0x3192794a), (char)(ConstantSourceD.mask1() ^ 0x81df2f03), (char)(CharMixerTwo.mask4() ^ 0x63ad8a37))).append(excessBytes).append(StringDecoder.decodeTail("", (char)(CharMixerTwo.mask4() ^ 0x63ad8a6e), (char)(CharMixerTwo.mask4() ^ 0x63ad8a30))).append(MAX_PAYLOAD_LENGTH).append(StringDecoder.decodeTail("", (char)(ConstantSourceD.mask1() ^ 0x81df2ff3), (char)(BitMaskProvider.mask3() ^ 0x17f6d9df))).toString());
         }
      }
   }
}
