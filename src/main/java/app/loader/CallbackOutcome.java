/*
 * Reports a finished transaction to a MobileKeysCallback. With no stored ApiException it signals
 * completion; otherwise it copies the error's code, cause and status into a MobileKeysException
 * and signals failure.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public class CallbackOutcome implements TransactionOutcome {

    private final MobileKeysCallback callback;
    private final ApiException error;

    public CallbackOutcome(MobileKeysCallback callback) {
        this(callback, null);
    }
    public CallbackOutcome(MobileKeysCallback callback, ApiException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void onFinished() {
        if (error != null) {

            callback.handleMobileKeysTransactionFailed(new MobileKeysException(error.getErrorCode(), error.getCause(), error.getErrorStatus()));
        } else {
            callback.handleMobileKeysTransactionCompleted();
        }
    }

    @Override
    public boolean isSuccess() {
        // Both this and onFinished test the same null error, so they always agree on the result.
        return error == null;
    }
}
