/*
 * Reads endpoint information from a secure element over an access session. The public read method
 * opens a session, trying admin parameters first and falling back to an empty selection with the
 * genesis privacy keyset. It then hands the session to readEndpointInfo, which fetches the
 * endpoint parameters and a key info object and checks both results. When key info is present,
 * resolveEnvironment reconciles its counter with the environment given at construction. The
 * session is closed once a read has been attempted, whatever the outcome.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;

public class EndpointInfoReader {
    private final SeosAccessConnection connection;
    private final DeviceInfoProvider deviceInfoProvider;
    /**
     * Expected environment, which may be null; in that case resolveEnvironment takes it from the
     * key info counter unless that counter is 4.
     */
    private final Environment environment;

    public EndpointInfoReader(SeosAccessConnection connection, DeviceInfoProvider deviceInfoProvider, Environment environment) {
        this.connection = connection;
        this.deviceInfoProvider = deviceInfoProvider;
        this.environment = environment;
    }

    private EndpointInfo readEndpointInfo(Session session) {
        CommandResult endpointParametersResult = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        ResultChecker.check(endpointParametersResult, StringDecoder.decodePair("",
                (char) (CharMask81df.seed() ^ 0x81df2f90),
                (char) (CharMask3192.seed() ^ 0x31927905)));
        // This local shadows the field and stays null when the element returns no key info, so the
        // resulting EndpointInfo then carries a null environment.
        Environment environment = null;

        CommandResult infoResult = session.execute(Commands.getSeosObject(SeosObjects.dataObject(KeyInfo.TAG)));
        ResultChecker.check(infoResult, StringDecoder.decodePair("",
                (char) (CharMask63ad.seed() ^ 0x63ad8a5c),
                (char) (CharMask3192.seed() ^ 0x31927900)));

        KeyInfo info = KeyInfo.NONE;
        if (infoResult.hasResponseData()) {
            info = KeyInfo.fromBytes(((DataObject) infoResult.responseData()).seosData());
            environment = resolveEnvironment(info);
        }

        // Endpoint parameters are required, but their absence is reported only after the key info
        // read and environment resolution, so an environment error raised there comes first.
        if (!endpointParametersResult.hasResponseData()) {
            throw new SecureElementException(StringDecoder.decodeTriple("",
                    (char) (CharMask63ad.seed() ^ 0x63ad8a30),
                    (char) (CharMask63ad.seed() ^ 0x63ad8a13),
                    (char) (CharMask17f6.seed() ^ 0x17f6d9de)));
        }

        EndpointParameters endpointParameters = (EndpointParameters) endpointParametersResult.responseData();
        return new EndpointInfo(environment, endpointParameters);
    }

    private Environment resolveEnvironment(KeyInfo info) {
        // Example: a null configured environment with counter 2 gives
        // EnvironmentLookup.forCode(2); a configured environment with code 4 and counter 4 returns
        // the configured one; a configured code 3 with counter 2 throws.
        int counter = info.getCounter();
        Environment resolvedEnvironment = environment;
        if (resolvedEnvironment != null && resolvedEnvironment.code() != counter) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, StringDecoder.decodeTriple("",
                    (char) (CharMask81df.seed() ^ 0x81df2fb8),
                    (char) (CharMask17f6.seed() ^ 0x17f6d901),
                    (char) (CharMask3192.seed() ^ 0x31927903)));
        }
        // A counter of 4 is never passed to the lookup and resolves only to the configured
        // environment, so without one it is an error.
        if (resolvedEnvironment == null && counter == 4) {
            throw new ApiException(InternalErrorCode.ENDPOINT_ERROR, StringDecoder.decodePair("",
                    (char) (CharMask17f6.seed() ^ 0x17f6d951),
                    (char) (CharMask63ad.seed() ^ 0x63ad8a3c)));
        }
        if (counter != 4) {
            return EnvironmentLookup.forCode(info.getCounter());
        }
        return resolvedEnvironment;
    }

    public EndpointInfo read() throws SessionException {
        Session session = null;
        try {
            try {
                session = connection.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            } catch (SessionException e) {
                // fall back to an empty Seos selection with the genesis privacy keyset
                session = connection.openSession(new SessionParameters.Builder()
                        .setSelection(Select.selectEmptySeos())
                        .setPrivacyKeyset(new GenesisPrivacyKeyset())
                        .build());
            }

            // The finally block closes whichever session was opened, even when readEndpointInfo
            // throws.
            return readEndpointInfo(session);
        } finally {
            // If the fallback open also throws, that SessionException leaves read with session
            // still null, so there is nothing to close.
            if (session != null) {
                session.close();
            }
        }
    }
}
