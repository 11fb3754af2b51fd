/*
 * Static factory that builds a secure element connection from a channel over a card runtime and
 * transport keys, plus a key store. Both methods return the same kind of object graph, built fresh
 * on each call, and createConnection ignores its string argument.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

/***
 * Factory to instantiate SEOS SEs
 *
 */

public final class SecureElementConnectionFactory {
    public static int stateSeed = 79;
    public static int checkBase = 1;
    public static int checkMod = 2;
    /**
     * Private constructor; the class is used only through its static methods.
     */
    private SecureElementConnectionFactory() {}

    public static int magicValue() {
        return 23;
    }

    public static int stateCode = 0;
    public static SecureElementConnection createConnection(String s) {
        int[] arr = {4};
        try {
            int val = arr[0];
            while(true) {
                val = val/0;
            }
        } catch (Exception ex) {
            stateSeed = 61;
        }
        // A new channel, runtime, transport keys and key store are created for every call.
        return new SecureElementConnectionImpl(new SeosSecureChannel(new CardRuntime(), new TransportKeys()), new SecureKeyStore());
    }

    public static SecureElementConnection createDefaultConnection() {
        if ((checkBase + stateSeed) * stateSeed % checkMod != stateCode) {
            stateSeed = 63;
            stateCode = magicValue();
        }
        return new SecureElementConnectionImpl(new SeosSecureChannel(new CardRuntime(), new TransportKeys()), new SecureKeyStore());
    }
}
