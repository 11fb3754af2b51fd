package app.loader;

import java.util.concurrent.TimeUnit;

/**
 * How a retrying task waits: the first delay, the factor each further delay grows by, and how
 * many retries it makes.
 */
public final class RetryPolicy {

    /**
     * No value is checked; a multiplier of 1 keeps every delay the same.
     */
    private final int initialDelay;
    private final TimeUnit timeUnit;
    private final int backoffMultiplier;
    private final int maxRetries;

    public RetryPolicy(int initialDelay, TimeUnit timeUnit, int backoffMultiplier, int maxRetries) {
        this.initialDelay = initialDelay;
        this.timeUnit = timeUnit;
        this.backoffMultiplier = backoffMultiplier;
        this.maxRetries = maxRetries;
    }

    /** 100 ms, doubling, at most 5 retries. */
    public static RetryPolicy defaultPolicy() {
        // Waits of 100, 200, 400, 800 and 1600 ms, 3100 ms in all.
        return new RetryPolicy(100, TimeUnit.MILLISECONDS, 2, 5);
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public int getBackoffMultiplier() {
        return backoffMultiplier;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
