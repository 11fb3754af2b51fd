package com.core.env.check.result;

/** Outcome of one run of the device checks: the seed they started from and the value they reached. */
public final class CheckResult {
    /**
     * Both fields are final and set only in the constructor, so a result never changes after it is
     * built.
     */
    private final int seed;
    private final int result;

    public CheckResult(int seed, int result) {
        this.seed = seed;
        this.result = result;
    }

    public int getSeed() {
        return seed;
    }

    public int getResult() {
        return result;
    }
}
