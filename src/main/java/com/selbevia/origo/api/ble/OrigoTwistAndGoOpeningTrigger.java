package com.selbevia.origo.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.TwistAndGoOpeningTrigger;

/**
 * Opening by twisting the device near a reader.
 */
public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoTwistAndGoOpeningTrigger(Context context) {
        // The Context goes unchanged to the mobile-keys trigger.
        super(new TwistAndGoOpeningTrigger(context));
    }
}
