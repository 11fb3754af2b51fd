/*
 * Statistics event of type KEY_UPDATED that only passes its type to the base class.
 */
package com.selbevia.origo.statistics.events;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class KeyUpdatedEvent extends BaseStatisticsEvent {
    public KeyUpdatedEvent() {
        super(StatisticsEvent.EventType.KEY_UPDATED);
    }
}
