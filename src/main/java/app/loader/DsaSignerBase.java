package app.loader;

import com.licel.jcardsim.crypto.DSAKeyImpl;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;

/**
 * A DSA key (domain parameters P, Q, G) on jcardsim's DSA key.
 */
public abstract class DsaSignerBase extends DSAKeyImpl {

    public DsaSignerBase(byte type, short keySize) {
        super(type, keySize);
    }

    public DsaSignerBase(DSAKeyParameters params) {
        super(params);
    }

    /** Whether P, Q and G are set. */
    public boolean isInitialised() {
        // Delegates to the check on jcardsim's key.
        return isInitialized();
    }

    public CipherParameters getKeyParameters() {
        return getParameters();
    }

    /**
     * Sets the key from Bouncy Castle parameters, the counterpart of getKeyParameters.
     */
    public abstract void setKeyParameters(CipherParameters params);

    /**
     * Clears the key through jcardsim's clearKey.
     */
    public void reset() {
        clearKey();
    }
}
