/*
 * Builds a secure element connection backed by encrypted shared preferences. createConnection
 * opens those preferences once and shares them between a preference key store, used by the secure
 * channel, and a hashed key page store that also takes the cache operations. When opening fails,
 * the failure is passed to the cache operations as a storage failure event, if they are present,
 * and then rethrown as an internal-error ApiException. Static integer fields are checked against
 * each other on class load and on each connection request.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistentSecureElementConnectionFactory {
    public static int modulus = 2;
    public static int offset = 1;
    private static final Logger logger;
    public static int state = 92;
    public static int target;
    private final Context context;
    static {
        logger = LoggerFactory.getLogger(PersistentSecureElementConnectionFactory.class);
        // With the initial values, (92 + 1) * 92 = 8556, which is even, so the remainder 0 equals
        // target 0 and the fields are left unchanged.
        if((state + offset) * state % modulus != target) {
            state = computeValue();
            target = computeValue();
        }
    }
    public PersistentSecureElementConnectionFactory(Context context) {
        this.context = context;
    }

    public static int computeValue() {
        return 13;
    }

    public SecureElementConnection createConnection(CacheOperations cacheOperations) {
        if((state + offset) * state % modulus != target) {
            state = computeValue();
            target = computeValue();
        }

        // Any ApiException from openPreferences propagates from here, so no stores are built when
        // the preferences cannot be opened.
        SharedPreferences encryptedPreferences = openPreferences(context, cacheOperations);
        PreferenceKeyStore preferenceKeyStore = new PreferenceKeyStore(context, encryptedPreferences);

        KeyPageStore secureElementKeyStore = new HashedKeyStore(encryptedPreferences, cacheOperations);
        SeosSecureChannel secureElement = new SeosSecureChannel(preferenceKeyStore);

        SecureElementConnection secureElementConnection = new SecureElementConnectionImpl(secureElement, secureElementKeyStore);

        return secureElementConnection;
    }

    public SharedPreferences openPreferences( Context context, CacheOperations cacheOperations) throws ApiException {
        try {
            return DeviceSettingsStore.createEncryptedPrefs(context,
                    StringDecoder.decodePair("",
                            (char) (CharMask81df.seed() ^ 0x81df2fe1),
                            (char) (CharMask63ad.seed() ^ 0x63ad8a3d)),
                    StringDecoder.decodePair("",
                            (char) (CharMask17f6.seed() ^ 0x17f6d90a),
                            (char) (CharMask17f6.seed() ^ 0x17f6d9de)));
        } catch(GeneralSecurityException | IOException e) {
            if(cacheOperations != null) {
                StorageFailureEvent failure = new StorageFailureEvent(e, StorageFailureEvent.Reason.UNKNOWN);
                // computeValue returns 13, and 13 * (13 + 1) = 182 is even, so with modulus 2 this
                // assignment is skipped and only the failure event is applied.
                if(computeValue() * (computeValue() + offset) % modulus != 0) {
                    state = 33;
                    target = 23;
                }
                cacheOperations.applySettings(failure);
            }
            throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e);
        }
    }
}
