// Stand-in for the mobile-keys SDK's mobile keys interface (outside code no registry serves); not the
// vendor's code. app.loader.MobileKeysImpl implements it.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.SessionParameters;

import java.util.List;

public interface MobileKeys {
    /** Parameters of an administrative session with the credential applet. */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters.Builder().build();

    /** Opens a session in which a reader's APDUs are answered by the credential applet. */
    ReaderSession openReaderSession() throws MobileKeysException;

    /** Asks for the applet's changes to be read back to the server at the next chance. */
    void scheduleReadback();

    /** Adds a listener told of the number of keys whenever it changes. */
    void addListener(MobileKeysListener listener);

    /** Loads the endpoint's stored state when the application starts; fails with VAULT_CORRUPT when it cannot be read. */
    void applicationStartup(MobileKeysCallback callback);

    /** Sets the endpoint up with an invitation code; a malformed code fails with INVALID_INVITATION_CODE. */
    void endpointSetup(MobileKeysCallback callback, String invitationCode);

    /** Synchronises the endpoint; fails with ENDPOINT_NOT_SETUP when there is none. */
    void endpointUpdate(MobileKeysProgressCallback callback);

    /** Revokes the keys and tears the endpoint down; fails with ENDPOINT_NOT_SETUP when there is none. */
    void unregisterEndpoint(MobileKeysProgressCallback callback);

    boolean isEndpointSetupComplete() throws MobileKeysException;

    /** What is known of the endpoint: whether it was set up (personalised). */
    default EndpointInfo getEndpointInfo() throws MobileKeysException {
        return new EndpointInfo(isEndpointSetupComplete());
    }

    /** The endpoint's keys; none without an endpoint. */
    List<MobileKey> listMobileKeys() throws MobileKeysException;
}
