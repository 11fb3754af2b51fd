/*
 * Wraps a mobile-keys ProgressEvent and maps its progress type to OrigoProgressType by name on
 * each call, giving UNKNOWN when the type is null or unmatched.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressEvent;

/**
 * A step a mobile-keys transaction has reached.
 */
public class OrigoProgressEvent {

    private final ProgressEvent progressEvent;

    public OrigoProgressEvent(ProgressEvent progressEvent) {
        this.progressEvent = progressEvent;
    }

    public OrigoProgressType progressType() {
        return OrigoProgressType.fromProgressType(progressEvent.progressType());
    }

    @Override
    public String toString() {
        return progressEvent.toString();
    }
}
