package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;

/**
 * Opens a reader the device is held close to.
 */
public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoTapOpeningTrigger(Context context) {
        super(new TapOpeningTrigger(context));
    }
}
