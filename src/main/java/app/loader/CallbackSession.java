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
    public EventMessage buildSessionRequest(Channel channel) throws ChannelException {
        return channel.send(FormatUtils.formatTagged(getReaderId(), getSessionKey()), null, Channel.ChannelMode.DEFAULT_MODE, getTimeout());
    }
}
