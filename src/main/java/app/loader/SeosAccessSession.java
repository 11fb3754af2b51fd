package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SeosAccessSession extends SessionBase {
   public SeosAccessSession(String readerAddress, String deviceAddress, DeviceInfoProvider defaultSelectedReader, Channel channel, CallbackFactory callbackFactory, MobileKeysCallback eventDispatcher, CacheOperations eventSink) {
      super(readerAddress, deviceAddress, defaultSelectedReader, channel, callbackFactory, eventDispatcher, eventSink);
   }

   @Override
   public HttpResult sendCommand(Channel channel) throws ConnectionException {
      return channel.sendRequest(FormatUtils.formatPair(this.getReaderId(), this.getSessionKey()), null, Channel.Method.GET, this.getAuthorizationHeader());
   }
}
