/*
 * Session variant whose command is a plain GET request, with the reader ID, session key and
 * authorization header all taken from SessionBase.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class CallbackSession extends SessionBase {

    public CallbackSession(String readerId, String sessionKey,
                           DeviceInfoProvider sessionInfo,
                           Channel channel,
                           CallbackFactory callbackFactory,
                           MobileKeysCallback mobileKeysCallback,
                           CacheOperations cacheOperations) {
        super(readerId, sessionKey, sessionInfo, channel, callbackFactory, mobileKeysCallback, cacheOperations);
    }

    @Override
    public HttpResult sendCommand(Channel channel) throws ConnectionException {
        // Sends on the channel passed in rather than the one given to the constructor, with a null
        // body; a ConnectionException from the channel reaches the caller unchanged.
        return channel.sendRequest(FormatUtils.formatTagged(getReaderId(), getSessionKey()), null, Channel.Method.GET, getAuthorizationHeader());
    }
}
