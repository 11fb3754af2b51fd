package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;

/**
 * Opening as the device comes within a reader's range, without a gesture.
 */
public class OrigoSeamlessOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoSeamlessOpeningTrigger() {
        // Needs no Context, unlike the tap and twist-and-go triggers.
        super(new SeamlessOpeningTrigger());
    }
}
