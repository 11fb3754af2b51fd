/*
 * Runs one server transaction and turns its result into a CallbackOutcome for the stored callback.
 * Subclasses supply the first request, the parsing of a redirect body into a ServiceInfo, and the
 * work done on success. execute sends the first request over the shared Channel and, while
 * responses are successful redirects, POSTs to each named service. A final success calls
 * finishSession before reporting. Any failure is reported as an ApiException instead of being
 * thrown.
 */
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

    /**
     * Sends the event only when the callback also implements the progress callback interface; a
     * plain callback gets nothing, so this can be called with either kind.
     */
    public void notifyProgress(ProgressType progressType) {
        if (callback instanceof MobileKeysProgressCallback) {
            ((MobileKeysProgressCallback) callback).handleMobileKeysTransactionProgress(new ProgressEvent(progressType));
        }
    }

    /**
     * execute calls this only when the final response is a success, and before it builds the
     * success outcome, so work done here is finished before the callback is reached.
     */
    public abstract void finishSession();

    /**
     * Sends the opening request on the channel that execute passes in; a ConnectionException
     * thrown here ends execute with a server communication failure.
     */
    public abstract HttpResult sendCommand(Channel session) throws ConnectionException;

    /**
     * Reads a redirect body; a TransactionException thrown here ends execute with that exception's
     * own error code.
     */
    public abstract ServiceInfo resolveServiceInfo(String serviceUrl) throws TransactionException;

    @Override
    public TransactionOutcome execute() {
        try {
            HttpResult response = sendCommand(this.session);
            // Follow redirects to other services until a final response arrives
            while (response.isSuccess() && response.isRedirect()) {
                ServiceInfo service = resolveServiceInfo(response.getBody());
                // ServiceInfo is built as id, name, url, but sendRequest takes the name before the
                // id, so keep this argument order when changing either side.
                response = this.session.sendRequest(ServiceInfo.getName(service), ServiceInfo.getId(service), Channel.Method.POST, ServiceInfo.getUrl(service));
            }
            if (response.isSuccess()) {
                finishSession();
                return new CallbackOutcome(this.callback);
            }
            // Reached for any non-success final response, including one reached after redirects;
            // the status code picks the error code, and the message carries both the status and
            // the raw body.
            InternalErrorCode errorCode = InternalErrorCode.fromStatusCode(response.getStatusCode());
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeTriple("", (char) (CharMixerTwo.getKey() ^ 0x17f6d99b), (char) (ConstantSourceD.getKey() ^ 0x81df2f54), (char) (CharMixerTwo.getKey() ^ 0x17f6d9da)));
            sb.append(response.getStatusCode());
            sb.append(StringDecoder.decodePair("", (char) (CharMixerTwo.getKey() ^ 0x17f6d9a8), (char) (CharMixerTwo.getKey() ^ 0x17f6d9dc)));
            sb.append(response.getBody());
            return new CallbackOutcome(this.callback, new ApiException(errorCode, sb.toString()));
        } catch (ConnectionException e) {
            return new CallbackOutcome(this.callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
        } catch (TransactionException e) {
            return new CallbackOutcome(this.callback, new ApiException(e.getErrorCode(), e));
        }
    }

    public static class ServiceInfo {

        private final String id;
        private final String name;
        private final String url;

        public ServiceInfo(String id, String name, String url) {
            this.url = url;
            this.id = id;
            this.name = name;
        }

        public static String getId(ServiceInfo serviceInfo) {
            return serviceInfo.id;
        }

        public static String getUrl(ServiceInfo serviceInfo) {
            return serviceInfo.url;
        }

        public static String getName(ServiceInfo serviceInfo) {
            return serviceInfo.name;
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

        public TransactionException(String message, InternalErrorCode errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public InternalErrorCode getErrorCode() {
            return this.errorCode;
        }
    }
}
