/*
 * Generates a key pair under a caller-given alias, using a key store, algorithm and provider
 * chosen by name, and returns only the encoded public key. The private half is not returned. Any
 * failure from the key store or generator propagates to the caller as a checked exception.
 */
package app.loader;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import com.android.tools.r8.GeneratedOutlineSupport;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.security.auth.x500.X500Principal;

public class KeyPairUtils {
    public static final String KEYSTORE_TYPE = StringDecoder.decodePair("", (char) (XorKeyA.getKey() ^ 0x31927938), (char) (CharMixerTwo.getKey() ^ 0x17f6d9da));

    private KeyPairUtils() {
    }

    public static byte[] generatePublicKey(Context context, String alias) throws NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decodePair("", (char) (XorKeyA.getKey() ^ 0x31927926), (char) (BitMaskProvider.getKey() ^ 0x63ad8a31)));
        // Loading with a null stream initialises the store before it is used.
        keyStore.load(null);
        // The subject name is a fixed prefix followed by the alias, so each alias gets its own
        // subject.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(alias).setSubject(new X500Principal(GeneratedOutlineSupport.outline0(StringDecoder.decodePair("", (char) (ConstantSourceD.getKey() ^ 0x81df2f4e), (char) (XorKeyA.getKey() ^ 0x31927900)) , alias))).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decodePair("", (char) (XorKeyA.getKey() ^ 0x319279f9), (char) (CharMixerTwo.getKey() ^ 0x17f6d9d8)), StringDecoder.decodePair("", (char) (ConstantSourceD.getKey() ^ 0x81df2f7e), (char) (XorKeyA.getKey() ^ 0x31927909)));
        generator.initialize(spec);
        return generator.generateKeyPair().getPublic().getEncoded();
    }
}
