/*
 * Event parameters for the mobile-keys library; the custom event value is read from
 * OrigoMobileKeysApi at each call, not stored here.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventParameters;

final class OrigoEventParameters implements EventParameters {

    public static final OrigoEventParameters INSTANCE = new OrigoEventParameters();

    public OrigoEventParameters() {
    }

    @Override
    public final Short customEventValue() {
        return OrigoMobileKeysApi.getCustomEventValue();
    }

}
