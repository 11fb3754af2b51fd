/*
 * Helpers for MACs: cuts a MAC to 8 bytes, writes a BigInteger as exactly 32 unsigned bytes, and
 * compares two MACs, throwing SeosException on mismatch.
 */
package app.loader;

import com.assaabloy.seos.access.util.SeosException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.bouncycastle.util.BigIntegers;

public final class MacUtils {
  public static final int MAC_LENGTH = 8;
  private static final int KEY_LENGTH = 32;

  private MacUtils() {
    // Intentional
  }

  /**
   * Keeps the first 8 bytes. A shorter input is padded with zero bytes by Arrays.copyOf, and null
   * returns null.
   */
  public static byte[] truncateToMacLength(byte[] fullMac) {
    return fullMac != null ? Arrays.copyOf(fullMac, MAC_LENGTH) : null;
  }

  public static byte[] toFixedLengthBytes(BigInteger bigInteger) {
    // Left-pads with zeros to 32 bytes.
    return BigIntegers.asUnsignedByteArray(KEY_LENGTH, bigInteger);
  }

  public static void verifyMac(byte[] actualMac, byte[] calculatedMac) {
    if (!MessageDigest.isEqual(actualMac, calculatedMac)) {
      throw new SeosException("Invalid MAC");
    }
  }
}
