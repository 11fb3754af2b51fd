/*
 * Wraps a mobile-keys OpeningTriggerAction, converting its reader through
 * OrigoReaderConverter.toOrigoReader and its opening type through OrigoOpeningType.fromOpeningType
 * anew on every call, with UNKNOWN for a null or unmatched type.
 */
package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.selbevia.origo.api.internal.converter.OrigoReaderConverter;

/**
 * A trigger's request to open a reader in a given way.
 */
public class OrigoOpeningTriggerAction {

    private final OpeningTriggerAction openingTriggerAction;

    public OrigoOpeningTriggerAction(OpeningTriggerAction openingTriggerAction) {
        this.openingTriggerAction = openingTriggerAction;
    }

    public OrigoReader getReader() {
        return OrigoReaderConverter.toOrigoReader(openingTriggerAction.reader());
    }

    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.fromOpeningType(openingTriggerAction.openingType());
    }
}
