/*
 * Builds a PERSONALIZATION statistics event that carries only its type, with no entries.
 */
package com.selbevia.origo.statistics.events;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class PersonalizationEvent extends BaseStatisticsEvent {
    public PersonalizationEvent() {
        super(StatisticsEvent.EventType.PERSONALIZATION);
    }
}
