/*
 * Wraps a mobile-keys OpeningResult and converts its status and type to the Origo enums by name on
 * each call, so a null or unknown value becomes UNKNOWN; toString is the wrapped result's.
 */
package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;

/**
 * The outcome of a reader connection that was opened and closed.
 */
public class OrigoOpeningResult {

    private final OpeningResult openingResult;

    public OrigoOpeningResult(OpeningResult openingResult) {
        this.openingResult = openingResult;
    }

    public OrigoOpeningStatus getOpeningStatus() {
        return OrigoOpeningStatus.fromOpeningStatus(openingResult.getOpeningStatus());
    }

    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.fromOpeningType(openingResult.getOpeningType());
    }

    @Override
    public String toString() {
        return openingResult.toString();
    }
}
