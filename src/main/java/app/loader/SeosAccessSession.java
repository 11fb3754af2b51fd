package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class SeosAccessSession extends AbstractSessionBase {
   public SeosAccessSession(String readerAddress, String deviceAddress, DeviceInfoProvider defaultSelectedReader, Channel channel, CallbackFactory callbackFactory, MobileKeysCallback eventDispatcher, CacheOperations eventSink) {
      super(readerAddress, deviceAddress, defaultSelectedReader, channel, callbackFactory, eventDispatcher, eventSink);
   }

   @Override
   public EventMessage readEvent(Channel channel) throws ChannelException {
      return channel.sendRequest(FormatUtils.formatPair(this.getReaderAddress(), this.getDeviceAddress()), null, Channel.Kind.DEFAULT, this.getTimeout());
   }
}
