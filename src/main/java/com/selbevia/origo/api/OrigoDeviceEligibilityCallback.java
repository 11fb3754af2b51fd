package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.EventParameters;

final class OrigoDeviceEligibilityCallback implements EventParameters {

    /**
     * Shared instance; the class holds no state, so one object serves every caller.
     */
    public static final OrigoDeviceEligibilityCallback valueOf = new OrigoDeviceEligibilityCallback();

    public OrigoDeviceEligibilityCallback() {
    }

    @Override
    public final Short customEventValue() {
        return OrigoMobileKeysApi.access$3700();
    }

}
