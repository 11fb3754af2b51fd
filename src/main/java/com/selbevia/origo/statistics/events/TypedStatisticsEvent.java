/*
 * Builds a statistics event with no entries, whose type the caller chooses when constructing it.
 */
package com.selbevia.origo.statistics.events;

import com.selbevia.origo.statistics.BaseStatisticsEvent;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class TypedStatisticsEvent extends BaseStatisticsEvent {
    public TypedStatisticsEvent(StatisticsEvent.EventType type) {
        super(type);
    }
}
