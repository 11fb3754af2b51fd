package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;

/**
 * A way of opening a reader that the scan reacts to.
 */
public abstract class OrigoOpeningTrigger {

    /**
     * The mobile-keys trigger each subclass builds. The scan configuration builder unwraps it.
     */
    private final OpeningTrigger openingTrigger;

    protected OrigoOpeningTrigger(OpeningTrigger openingTrigger) {
        this.openingTrigger = openingTrigger;
    }

    public OpeningTrigger getOpeningTrigger() {
        return openingTrigger;
    }
}
