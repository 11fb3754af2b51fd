/*
 * Static helpers that turn an unsuccessful Seos CommandResult into a SecureElementException whose
 * message is the given operation text, then " failed: ", then the status in hex.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.commands.CommandResult;

/**
 * Fails a Seos command whose status word is not success.
 */
public final class ResultChecker {

    private ResultChecker() {
    }

    public static void check(CommandResult result, String operation) {
        if (!result.isSuccess()) {
            throw new SecureElementException(operation + " failed: " + result.status().toHexString());
        }
    }

    /**
     * Runs the same check under a second name.
     */
    public static void checkResult(CommandResult result, String operation) {
        check(result, operation);
    }
}
