/*
 * Presents a DSA public key as a DigestSigner by passing message data and the final step straight
 * to a DsaVerifier, while the base class holds the domain parameters. The public value Y lives
 * only in the verifier. getKeyParameters therefore rebuilds a DSAPublicKeyParameters from the
 * verifier's value and the base class's parameters, and only once both report ready.
 */
package app.loader;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAPublicKeyParameters;

public class DsaPublicSigner extends DsaSignerBase implements DigestSigner {

    public DsaVerifier verifier;

    public DsaPublicSigner(short keySize) {
        super((byte) 7, keySize);
        verifier = new DsaVerifier();
    }

    public DsaPublicSigner(DSAPublicKeyParameters params) {
        super(params);
        // verifier must exist before setKeyParameters runs, because that method writes Y into it.
        verifier = new DsaVerifier();
        setKeyParameters(params);
    }

    @Override
    public boolean isInitialised() {
        // Both the base class and the verifier must report ready; either one alone is not enough.
        if (super.isInitialised() && verifier.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public CipherParameters getKeyParameters() {
        if (!isInitialised()) {
            CryptoException.raise((short) 2);
        }

        return new DSAPublicKeyParameters(verifier.getPublicValue(), ((DSAKeyParameters)super.getKeyParameters()).getParameters());
    }

    @Override
    public void setKeyParameters(CipherParameters params) {
        // Only Y is taken, and the domain parameters are not changed here. Any parameters other
        // than DSAPublicKeyParameters fail the cast with ClassCastException.
        verifier.setPublicValue(((DSAPublicKeyParameters)params).getY());
    }

    @Override
    public void reset() {
        // The base class and the verifier are reset together.
        super.reset();
        verifier.reset();
    }

    @Override
    public void update(byte[] in, short inOff, short inLen) throws CryptoException {
        verifier.update(in, inOff, inLen);
    }

    @Override
    public short finish(byte[] signature, short sigOff) {
        return verifier.finish(signature, sigOff);
    }
}
