/*
 * Provides a session variant whose command is a GET request sent over the given channel with the
 * session's authorization header. The request path is built by FormatUtils.formatPair from the
 * reader id and the session key.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SeosAccessSession extends SessionBase {
   public SeosAccessSession(String readerId, String sessionKey, DeviceInfoProvider sessionInfo, Channel channel, CallbackFactory callbackFactory, MobileKeysCallback callback, CacheOperations cacheOperations) {
      super(readerId, sessionKey, sessionInfo, channel, callbackFactory, callback, cacheOperations);
   }

   @Override
   public HttpResult sendCommand(Channel channel) throws ConnectionException {
      // Any ConnectionException raised by the channel goes straight to the caller.
      return channel.sendRequest(FormatUtils.formatPair(this.getReaderId(), this.getSessionKey()), null, Channel.Method.GET, this.getAuthorizationHeader());
   }
}
