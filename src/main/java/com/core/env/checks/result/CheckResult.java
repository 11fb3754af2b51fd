package com.core.env.checks.result;

import java.util.List;

/**
 * Outcome of the device checks: the code they reached from their start value, and the
 * "key + separator + value" entries of the property and lookup rules that matched (or null).
 */
public final class CheckResult {
    private final int start;
    private final int code;
    private final List<String> propertyMatches;
    private final List<String> lookupMatches;

    public CheckResult(int start, int code, List<String> propertyMatches, List<String> lookupMatches) {
        // The start value is kept, but no getter returns it, so callers read only the code.
        this.start = start;
        this.code = code;
        // Both lists are stored as passed, without a copy, and either may be null.
        this.propertyMatches = propertyMatches;
        this.lookupMatches = lookupMatches;
    }

    public int getCode() {
        return code;
    }

    public List<String> getPropertyMatches() {
        return propertyMatches;
    }

    public List<String> getLookupMatches() {
        return lookupMatches;
    }
}
