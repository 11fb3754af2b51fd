/*
 * Holds four authentication nonces as private copies. The constructor rejects any null or empty
 * array with SeosException before copying, and each getter returns a fresh copy. As a result,
 * neither the caller's arrays nor returned arrays can change the stored values.
 */
package app.loader;

import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

/**
 * This class acts a container for the random nonces that are generated during the authentication
 * process.
 */
public class SessionNonces {
  private final byte[] randomIfd;
  private final byte[] randomIcc;
  private final byte[] randomPicc;
  private final byte[] randomEnc;

  public SessionNonces(
      byte[] randomIfd, byte[] randomIcc, byte[] randomPicc, byte[] randomEnc) {
    // All four checks run before any copy, so a bad argument throws before the object holds any
    // nonce.
    requireNonEmpty("randomIfd", randomIfd);
    requireNonEmpty("randomIcc", randomIcc);
    requireNonEmpty("", randomPicc);
    requireNonEmpty("", randomEnc);

    this.randomIfd = Arrays.copyOf(randomIfd, randomIfd.length);
    this.randomIcc = Arrays.copyOf(randomIcc, randomIcc.length);
    this.randomPicc = Arrays.copyOf(randomPicc, randomPicc.length);
    this.randomEnc = Arrays.copyOf(randomEnc, randomEnc.length);
  }

  /**
   * Rejects null as well as zero length, which also guards the later length reads in the
   * constructor.
   */
  private static void requireNonEmpty(String fieldName, byte[] nonce) {
    if (nonce == null || nonce.length == 0) {
      throw new SeosException(
          fieldName + " generated during authentication is empty");
    }
  }

  /**
   * The caller may modify the returned copy without affecting this instance.
   */
  public byte[] getRandomEnc() {
    return Arrays.copyOf(randomEnc, randomEnc.length);
  }

  public byte[] getRandomIcc() {
    return Arrays.copyOf(randomIcc, randomIcc.length);
  }

  public byte[] getRandomIfd() {
    return Arrays.copyOf(randomIfd, randomIfd.length);
  }

  public byte[] getRandomPicc() {
    return Arrays.copyOf(randomPicc, randomPicc.length);
  }
}
