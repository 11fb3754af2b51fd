package com.core.env.checks.device;

/**
 * A rule of DeviceEnvironmentCheck: a key, the values that count as a match (null: any non-empty value)
 * and the highest SDK level the rule applies to.
 */
final class PropertyRule {
    final String key;
    final String[] values;
    final int maxSdk;

    PropertyRule(String key) {
        this(key, null);
    }

    PropertyRule(String key, String[] values) {
        this.key = key;
        this.values = values;
        // No constructor here takes a limit, so every rule applies at every SDK level.
        this.maxSdk = Integer.MAX_VALUE;
    }

    // The byte only tells this overload apart; the rule is the same as the two-argument one.
    PropertyRule(String key, String[] values, byte unused) {
        this(key, values);
    }
}
