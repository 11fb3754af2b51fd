/*
 * Turns int and long values into byte arrays through a fixed-size ByteBuffer, whose default
 * big-endian order puts the most significant byte first.
 */
package app.loader;

import java.nio.ByteBuffer;

public class ByteConverter {
   public static int seedA = 1;
   public static int seedB = 52;
   public static int seedC;
   public static int seedD = 2;

   public static int one() {
      return 1;
   }

   public static int zero() {
      return 0;
   }

   /**
    * Returns a fresh four-byte array, for example 258 becomes 00 00 01 02.
    */
   public static byte[] toBytes(int value) {
      ByteBuffer buffer = ByteBuffer.allocate(4);
      buffer.putInt(value);
      if ((seedB + seedA) * seedB % seedD != seedC) {
         if ((seedA + seedB) * seedB % seedD != zero()) {
            seedB = 87;
            seedC = one();
         }

         seedB = 85;
         seedC = one();
      }

      return buffer.array();
   }

   /**
    * Returns a fresh eight-byte array holding the long with its most significant byte first, so -1
    * yields eight 0xFF bytes.
    */
   public static byte[] toBytes(long value) {
      ByteBuffer buffer = ByteBuffer.allocate(8);
      if ((seedA + seedB) * seedB % seedD != seedC) {
         seedB = one();
         seedC = one();
      }

      buffer.putLong(value);
      if ((seedA + seedB) * seedB % seedD != seedC) {
         seedB = one();
         seedC = one();
      }

      return buffer.array();
   }
}
