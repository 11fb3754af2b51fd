package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public abstract class BaseTransaction implements Command {

    private final Channel session;
    private final MobileKeysCallback callback;

    public BaseTransaction(Channel session, MobileKeysCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public void notifyProgress(ProgressType progressType) {
        MobileKeysCallback mobileKeysCallback = this.callback;
        if (mobileKeysCallback instanceof MobileKeysProgressCallback) {
            ((MobileKeysProgressCallback) mobileKeysCallback).handleMobileKeysTransactionProgress(new ProgressEvent(progressType));
        }
    }

    public abstract void finishSession();

    public abstract HttpResult sendCommand(Channel sessionIntf) throws ConnectionException;

    public abstract ServiceInfo resolveServiceInfo(String serviceUrl) throws TransactionException;

    @Override
    public TransactionOutcome execute() {
        try {
            HttpResult sendCommand = sendCommand(this.session);
            // Follow redirects to other services until a final response arrives
            while (sendCommand.isSuccess() && sendCommand.isRedirect()) {
                ServiceInfo resolveServiceInfo = resolveServiceInfo(sendCommand.getBody());
                sendCommand = this.session.sendRequest(ServiceInfo.getName(resolveServiceInfo), ServiceInfo.getId(resolveServiceInfo), Channel.Method.POST, ServiceInfo.getUrl(resolveServiceInfo));
            }
            if (sendCommand.isSuccess()) {
                finishSession();
                return new CallbackOutcome(this.callback);
            }
            InternalErrorCode fromStatusCode = InternalErrorCode.fromStatusCode(sendCommand.getStatusCode());
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeTriple("", (char) (CharMixerTwo.getKey() ^ 0x17f6d99b), (char) (ConstantSourceD.getKey() ^ 0x81df2f54), (char) (CharMixerTwo.getKey() ^ 0x17f6d9da)));
            sb.append(sendCommand.getStatusCode());
            sb.append(StringDecoder.decodePair("", (char) (CharMixerTwo.getKey() ^ 0x17f6d9a8), (char) (CharMixerTwo.getKey() ^ 0x17f6d9dc)));
            sb.append(sendCommand.getBody());
            return new CallbackOutcome(this.callback, new ApiException(fromStatusCode, sb.toString()));
        } catch (ConnectionException e) {
            return new CallbackOutcome(this.callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
        } catch (TransactionException e2) {
            return new CallbackOutcome(this.callback, new ApiException(e2.getErrorCode(), e2));
        }
    }

    public static class ServiceInfo {

        private final String id;
        private final String name;
        private final String url;

        public ServiceInfo(String str, String str2, String str3) {
            this.url = str3;
            this.id = str;
            this.name = str2;
        }

        public static String getId(ServiceInfo serviceInfoImpl) {
            return serviceInfoImpl.id;
        }

        public static String getUrl(ServiceInfo serviceInfoImpl) {
            return serviceInfoImpl.url;
        }

        public static String getName(ServiceInfo serviceInfoImpl) {
            return serviceInfoImpl.name;
        }

        public String getUrl() {
            return this.url;
        }

        public String getName() {
            return this.name;
        }

        public String getId() {
            return this.id;
        }
    }

    public static class TransactionException extends Exception {

        private final InternalErrorCode errorCode;

        public TransactionException(String str, InternalErrorCode errorCode) {
            super(str);
            this.errorCode = errorCode;
        }

        public InternalErrorCode getErrorCode() {
            return this.errorCode;
        }
    }
}
