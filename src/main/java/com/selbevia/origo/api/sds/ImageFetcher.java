/*
 * Downloads an image over HTTP with OkHttp and decodes it into a Bitmap. The static initializer
 * first fills encodedChars, then uses decodeString to rebuild the request method, two header
 * names, a format string for the first header's value and a fixed second header value, interning
 * each one; fetchBitmap builds every request from these five constants. decodeString copies a
 * slice of encodedChars and then applies, in this order, a bit-driven difference step, a left
 * rotation, an optional reversal and a per-character subtraction.
 */
package com.selbevia.origo.api.sds;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.shared.decoder.BitDecoderState;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class ImageFetcher {
   /**
    * The source table that decodeString slices; it is filled by initEncodedChars.
    */
   private static char[] encodedChars;
   private static int stateIndex;
   private static final String REQUEST_METHOD;
   private static final String FIRST_HEADER_NAME;
   private static final String SECOND_HEADER_NAME;
   private static final String FIRST_HEADER_FORMAT;
   private static final String SECOND_HEADER_VALUE;
   private static int stateCounter;

   static {
      stateCounter = 1;
      // This must run before the decodeString calls below, since each one reads encodedChars.
      initEncodedChars();
      int[] layout = {};
      Object[] result = new Object[1];
      decodeString("", true, layout, result);
      REQUEST_METHOD = ((String) result[0]).intern();
      int[] layout1 = {};
      Object[] result1 = new Object[1];
      decodeString("", true, layout1, result1);
      FIRST_HEADER_NAME = ((String) result1[0]).intern();
      int[] layout2 = {};
      Object[] result2 = new Object[1];
      decodeString("", false, layout2, result2);
      SECOND_HEADER_NAME = ((String) result2[0]).intern();
      int[] layout3 = {};
      Object[] result3 = new Object[1];
      decodeString("", true, layout3, result3);
      FIRST_HEADER_FORMAT = ((String) result3[0]).intern();
      int[] layout4 = {};
      Object[] result4 = new Object[1];
      decodeString("", true, layout4, result4);
      SECOND_HEADER_VALUE = ((String) result4[0]).intern();
      int next = stateIndex + 47;
      stateCounter = next % 128;
      if (next % 2 == 0) {
         ((ImageFetcher) null).superHashCode();
         throw null;
      }
   }

   /**
    * Builds a new OkHttpClient on each call and runs the request synchronously on the calling
    * thread; on Android's main thread that network access throws NetworkOnMainThreadException.
    */
   static Bitmap fetchBitmap(String url, String headerArgument) throws IOException {
      int unused = 2 % 2;
      // A null request body is only accepted by OkHttp for methods that need none; for methods
      // such as POST, Request.Builder.method throws IllegalArgumentException.
      ResponseBody body = new OkHttpClient().newBuilder().build()
            .newCall(new Request.Builder().url(url).method(REQUEST_METHOD, null)
            .addHeader(FIRST_HEADER_NAME, String.format(FIRST_HEADER_FORMAT, headerArgument))
            .addHeader(SECOND_HEADER_NAME, SECOND_HEADER_VALUE).build()).execute().body();
      // A missing body yields null, and BitmapFactory.decodeStream also returns null for bytes it
      // cannot decode, so callers must handle null in both cases.
      if (body != null) {
         int next = stateIndex + 123;
         stateCounter = next % 128;
         int parity = next % 2;
         Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
         // The bitmap is fully decoded before the body is closed, and closing the body releases
         // the response's resources back to OkHttp.
         body.close();
         int after = stateCounter + 29;
         stateIndex = after % 128;
         if (after % 2 != 0) {
            ((ImageFetcher) null).superHashCode();
            throw null;
         }
         return bitmap;
      }
      return null;
   }

   // Decodes an obfuscated string; layout holds start, length, subtrahend and rotation.
   private static void decodeString(String bitPattern, boolean reverse, int[] layout, Object[] out) {
      try {
         // A null bitPattern skips the difference step; otherwise each of its bytes that equals 1
         // adds one at that position.
         byte[] bits = bitPattern != null ? bitPattern.getBytes("") : null;
         String decoded;
         synchronized (BitDecoderState.lock) {
            // layout needs four entries, and start + length must lie within encodedChars, or the
            // reads and arraycopy throw.
            int start = layout[0];
            int length = layout[1];
            int subtrahend = layout[2];
            int rotation = layout[3];
            char[] table = encodedChars;
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            if (bits != null) {
               char[] shifted = new char[length];
               BitDecoderState.index = 0;
               char previous = '\0';
               while (BitDecoderState.index < length) {
                  if (bits[BitDecoderState.index] == 1) {
                     // Each output is twice the source char plus the bit, minus the previous
                     // output: for source chars 5 and 7 with bits 1 and 0 this gives 2*5+1-0 = 11,
                     // then 2*7-11 = 3. bits must be at least length long.
                     shifted[BitDecoderState.index] = (char) ((chars[BitDecoderState.index] << 1) + 1 - previous);
                  } else {
                     shifted[BitDecoderState.index] = (char) ((chars[BitDecoderState.index] << 1) - previous);
                  }
                  previous = shifted[BitDecoderState.index];
                  BitDecoderState.index++;
               }
               chars = shifted;
            }
            // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes cdeab.
            // rotation must not exceed length.
            if (rotation > 0) {
               char[] copy = new char[length];
               System.arraycopy(chars, 0, copy, 0, length);
               int remaining = length - rotation;
               System.arraycopy(copy, 0, chars, remaining, rotation);
               System.arraycopy(copy, rotation, chars, 0, remaining);
            }
            // Reversal comes after rotation, so order matters: cdeab reversed is baedc.
            if (reverse) {
               char[] reversed = new char[length];
               BitDecoderState.index = 0;
               while (BitDecoderState.index < length) {
                  reversed[BitDecoderState.index] = chars[length - BitDecoderState.index - 1];
                  BitDecoderState.index++;
               }
               chars = reversed;
            }
            // The subtraction runs last and wraps within the 16-bit char range.
            if (subtrahend > 0) {
               BitDecoderState.index = 0;
               while (BitDecoderState.index < length) {
                  chars[BitDecoderState.index] = (char) (chars[BitDecoderState.index] - layout[2]);
                  BitDecoderState.index++;
               }
            }
            decoded = new String(chars);
         }
         out[0] = decoded;
      } catch (Throwable thrown) {
         // Every failure, including checked exceptions from getBytes, is passed on through rethrow
         // unwrapped and undeclared.
         throw rethrow(thrown);
      }
   }

   static void initEncodedChars() {
      encodedChars = new char[]{};
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
      // RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   /**
    * Returns Object's identity-based hash code for this instance.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
