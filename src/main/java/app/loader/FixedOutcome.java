/*
 * Outcome whose success flag is fixed when it is built and whose completion hook does nothing.
 */
package app.loader;

public class FixedOutcome implements TransactionOutcome {

    private final boolean success;


    public FixedOutcome(boolean success) { this.success = success; }

    @Override
    public void onFinished() {

    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
