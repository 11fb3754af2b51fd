package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.TwistAndGoOpeningTrigger;

/**
 * Opens the nearest reader when the device is twisted.
 */
public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoTwistAndGoOpeningTrigger(Context context) {
        super(new TwistAndGoOpeningTrigger(context));
    }
}
