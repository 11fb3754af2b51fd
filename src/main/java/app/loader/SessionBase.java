package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * A transaction about one reader session: the reader's id and the session key name the
 * session's resource on the server, asked for with the stored access token.
 */
public abstract class SessionBase extends BaseTransaction {

    private final String readerId;
    private final String sessionKey;
    private final DeviceInfoProvider sessionInfo;

    public SessionBase(String readerId, String sessionKey, DeviceInfoProvider sessionInfo, Channel channel,
                       CallbackFactory callbackFactory, MobileKeysCallback callback, CacheOperations cacheOperations) {
        super(channel, callback);
        this.readerId = readerId;
        this.sessionKey = sessionKey;
        this.sessionInfo = sessionInfo;
    }

    public String getReaderId() {
        return readerId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /** The authorization header of the session's requests: the stored access token. */
    public String getAuthorizationHeader() {
        // Read from the provider each time it is asked for; it is not kept here.
        return sessionInfo.getPrefsString();
    }

    /** The session is over: the stored settings it read are let go. */
    @Override
    public void finishSession() {
        // Called when the session is over.
        sessionInfo.close();
    }

    /** The service a redirect names: a JSON object with its "id", "name" and "url". */
    @Override
    public ServiceInfo resolveServiceInfo(String body) throws TransactionException {
        try {
            // A body that is not a JSON object throws IllegalStateException; a missing field
            // throws NullPointerException.
            JsonObject service = JsonParser.parseString(body).getAsJsonObject();
            // A field that is an object or null throws UnsupportedOperationException. A number is
            // taken as text: "id": 7 gives "7".
            return new ServiceInfo(service.get("id").getAsString(), service.get("name").getAsString(),
                    service.get("url").getAsString());
        } catch (JsonParseException | IllegalStateException | NullPointerException | UnsupportedOperationException e) {
            // Any malformed body becomes one TransactionException that carries the body and is
            // reported as a server communication failure.
            throw new TransactionException("Malformed service redirect: " + body, InternalErrorCode.SERVER_COMMUNICATION_FAILED);
        }
    }
}
