/*
 * Produces key material and encrypts data with an RSA public key. generateAesKey returns the
 * encoded bytes of a fresh 256-bit key, and encrypt loads the public key from the app assets
 * through loadPublicKey before encrypting a Base64 form of the caller's bytes. All three algorithm
 * or transformation names (for the KeyGenerator, the KeyFactory and the Cipher) are rebuilt at
 * call time by decodeString from encodedChars, a seed, a length and an offset, then interned. The
 * static stateCounter and stateIndex counters are shared by every method and kept in 0..127 by
 * their % 128 updates.
 */
package com.selbevia.origo.api.sds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.shared.decoder.CharDecoderState;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CryptoHelper {
   private static int stateCounter = 1;
   private static int stateIndex;
   private static char[] encodedChars = {};
   /**
    * decodeString multiplies this by each character's position and XORs the product in; since the
    * result is cut to a char, only the product's low 16 bits matter at each position.
    */
   private static long decodeKey = 7236586165732907205L;

   public static byte[] generateAesKey() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
      int unused = 2 % 2;
      int next = stateIndex + 13;
      stateCounter = next % 128;
      int parity = next % 2;
      char seed = (char) (432 - TextUtils.indexOf("", "", 0, 0));
      long uptimeMillis = SystemClock.uptimeMillis();
      // A positive uptime makes the sign term 1, so length is 3; an uptime of zero would give 4.
      int length = 4 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
      int offset = KeyEvent.getDeadChar(0, 0);
      Object[] result = new Object[1];
      decodeString(seed, length, offset, result);
      KeyGenerator generator = KeyGenerator.getInstance(((String) result[0]).intern());
      // Asks the generator for a 256-bit key; the caller receives only its raw encoded bytes, not
      // the SecretKey object.
      generator.init(256);
      byte[] encoded = generator.generateKey().getEncoded();
      int after = stateCounter + 99;
      stateIndex = after % 128;
      if (after % 2 != 0) {
         ((CryptoHelper) null).superHashCode();
         throw null;
      }
      return encoded;
   }

   // Reads the RSA modulus and exponent serialized in the bundled asset.
   private static Key loadPublicKey(Context context) throws IOException, ClassNotFoundException, NoSuchAlgorithmException, InvalidKeySpecException {
      int unused = 2 % 2;
      // The asset must hold two serialized BigInteger objects, modulus first and exponent second;
      // any other class fails the cast, and a truncated file makes readObject throw.
      InputStream asset = context.getAssets().open("public.key");
      ObjectInputStream input = new ObjectInputStream(new BufferedInputStream(asset));
      BigInteger modulus = (BigInteger) input.readObject();
      BigInteger exponent = (BigInteger) input.readObject();
      // Color.rgb(0, 0, 0) is -16777216 (0xFF000000 as an int), so seed is 0.
      char seed = (char) (-16777216 - Color.rgb(0, 0, 0));
      // getTrimmedLength of the empty string is 0, making length 3.
      int length = TextUtils.getTrimmedLength("") + 3;
      int offset = 3 - (ViewConfiguration.getPressedStateDuration() >> 16);
      Object[] result = new Object[1];
      decodeString(seed, length, offset, result);
      PublicKey key = KeyFactory.getInstance(((String) result[0]).intern())
            .generatePublic(new RSAPublicKeySpec(modulus, exponent));
      // Closing the ObjectInputStream also closes the buffered stream and the asset stream it
      // wraps.
      input.close();
      int next = stateCounter + 11;
      stateIndex = next % 128;
      int parity = next % 2;
      return key;
   }

   public static String encrypt(byte[] data, Context context) throws NoSuchPaddingException, NoSuchAlgorithmException, IOException, InvalidKeySpecException, ClassNotFoundException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
      int unused = 2 % 2;
      int next = stateIndex + 89;
      stateCounter = next % 128;
      int parity = next % 2;
      // The public key is read again from the asset on every call; nothing is cached between
      // calls.
      Key key = CryptoHelper.loadPublicKey(context);
      char seed = (char) (Drawable.resolveOpacity(0, 0) + 45975);
      int length = TextUtils.lastIndexOf("", '0', 0, 0) + 21;
      int offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 6;
      Object[] result = new Object[1];
      decodeString(seed, length, offset, result);
      Cipher cipher = Cipher.getInstance(((String) result[0]).intern());
      cipher.init(Cipher.ENCRYPT_MODE, key);
      // The data is Base64-encoded without line breaks, turned into bytes, encrypted in a single
      // doFinal, and the ciphertext is Base64-encoded again; for example, 30 input bytes become 40
      // characters before encryption, so any input limit of the cipher applies to the encoded
      // length.
      String encrypted = Base64.encodeToString(cipher.doFinal(Base64.encodeToString(data, Base64.NO_WRAP).getBytes()), Base64.NO_WRAP);
      int after = stateCounter + 23;
      stateIndex = after % 128;
      if (after % 2 != 0) {
         throw null;
      }
      return encrypted;
   }

   // Decodes an obfuscated string from the encoded character table into out[0].
   private static void decodeString(char seed, int length, int offset, Object[] out) {
      String decoded;
      // The loop counter is the shared CharDecoderState.index, so the whole loop runs under
      // CharDecoderState.lock; without it, concurrent callers would overwrite each other's index.
      synchronized (CharDecoderState.lock) {
         char[] chars = new char[length];
         CharDecoderState.index = 0;
         while (CharDecoderState.index < length) {
            // Character i is encodedChars[i + offset] XOR i * decodeKey XOR seed; at i = 0 the key
            // term is 0, leaving just the table character XOR seed. The table must hold at least
            // offset + length characters, or an ArrayIndexOutOfBoundsException is thrown.
            chars[CharDecoderState.index] = (char) (int) (encodedChars[CharDecoderState.index + offset]
                  ^ CharDecoderState.index * decodeKey ^ seed);
            CharDecoderState.index++;
         }
         decoded = new String(chars);
      }
      // The result goes back through out[0], which callers read as result[0] and cast to String.
      out[0] = decoded;
   }

   /**
    * Returns Object's identity-based hash code for this instance.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
