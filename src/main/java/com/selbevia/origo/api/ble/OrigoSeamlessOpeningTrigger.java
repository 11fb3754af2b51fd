package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;

/**
 * Opens a reader as the device comes within its range, without a gesture.
 */
public class OrigoSeamlessOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoSeamlessOpeningTrigger() {
        super(new SeamlessOpeningTrigger());
    }
}
