// Stand-in for the mobile-keys SDK's NFC (HCE) parameters (outside code no registry serves); not
// the vendor's code. Holds the values the project's files read.
package com.assaabloy.mobilekeys.api.hce;

public class NfcParameters {

    /** Decides whether an NFC opening is attempted. */
    public interface AttemptNfcPredicate {
        boolean attemptNfc();
    }

    private final boolean attemptNfcWithScreenOff;
    private final AttemptNfcPredicate attemptNfcPredicate;
    private final int numberOfNfcTransactionsNeeded;
    private final long transactionBackOff;
    private final int timeout;

    public NfcParameters(boolean attemptNfcWithScreenOff, AttemptNfcPredicate attemptNfcPredicate,
                         int numberOfNfcTransactionsNeeded, long transactionBackOff, int timeout) {
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
        this.attemptNfcPredicate = attemptNfcPredicate;
        this.numberOfNfcTransactionsNeeded = numberOfNfcTransactionsNeeded;
        this.transactionBackOff = transactionBackOff;
        this.timeout = timeout;
    }

    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }

    public AttemptNfcPredicate attemptNfcPredicate() {
        return attemptNfcPredicate;
    }

    public int numberOfNfcTransactionsNeeded() {
        return numberOfNfcTransactionsNeeded;
    }

    /** Milliseconds to wait after a transaction before the next one may start. */
    public long transactionBackOff() {
        return transactionBackOff;
    }

    /** Milliseconds without a command after which the session closes; 0 or less: no limit. */
    public int timeout() {
        return timeout;
    }

    /**
     * Builds parameters with the defaults: NFC is always attempted, not with the screen off, one
     * transaction per session, no back-off and no session timeout.
     */
    public static class Builder {
        private final boolean attemptNfcWithScreenOff = false;
        private final AttemptNfcPredicate attemptNfcPredicate = () -> true;
        private final int numberOfNfcTransactionsNeeded = 1;
        private final long transactionBackOff = 0L;
        private final int timeout = 0;

        public NfcParameters build() {
            return new NfcParameters(attemptNfcWithScreenOff, attemptNfcPredicate, numberOfNfcTransactionsNeeded,
                    transactionBackOff, timeout);
        }
    }
}
