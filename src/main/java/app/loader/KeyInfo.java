/*
 * Holds a key's format version, identifier and counter, which fromBytes reads from an ASN.1
 * sequence of three integers. NONE stands for no key, with a null identifier and counter -1.
 * isPresent compares by identity, so only that exact instance counts as absent, even when another
 * instance has equal fields.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.seos.access.domain.SeosTag;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;

public class KeyInfo {

  public static final SeosTag TAG = new SeosTag(65281);
  public static final KeyInfo NONE = new KeyInfo(FrameSplitter.VERSION, null, -1);
  
  private final int version;
  private final int counter;
  private final String keyId;
  
  public KeyInfo(int version, String keyId, int counter) {
    this.version = version;
    this.keyId = keyId;
    this.counter = counter;
  }

  /**
   * The first integer must equal FrameSplitter.VERSION. The second becomes keyId as a decimal
   * string and the third becomes the counter; getPositiveValue reads both as unsigned, and
   * intValue keeps only the low 32 bits of a larger counter. Stream read failures surface as
   * ApiException with INTERNAL_ERROR.
   */
  public static KeyInfo fromBytes(final byte[] data) {
    try (final ASN1InputStream input = new ASN1InputStream(data)) {
      final ASN1Sequence sequence = (ASN1Sequence) input.readObject();
      final Enumeration elements = sequence.getObjects();
      final int version = ((ASN1Integer) elements.nextElement()).getValue().intValue();
      if (version != FrameSplitter.VERSION) {
        throw new ApiException(InternalErrorCode.INTERNAL_ERROR,
            StringDecoder.decode("",
                (char) (DecoderOffset.key() ^ 0x81df2fed),
                (char) (DecoderSalt.key() ^ 0x31927908)) + version);
      }
      return new KeyInfo(version,
          String.valueOf(((ASN1Integer) elements.nextElement()).getPositiveValue()),
          ((ASN1Integer) elements.nextElement()).getPositiveValue().intValue());
    } catch (final IOException e) {
      throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e,
          StringDecoder.decodeWithThreeKeys("",
              (char) (DecoderMask.key() ^ 0x63ad8a51),
              (char) (DecoderSeed.key() ^ 0x17f6d94e),
              (char) (DecoderSalt.key() ^ 0x31927906)));
    }
  }

  public int getVersion() {
    return version;
  }
  
  public int getCounter() {
    return counter;
  }
  
  public String getKeyId() {
    return keyId;
  }
  
  public boolean isPresent() {
    return this != NONE;
  }

}
