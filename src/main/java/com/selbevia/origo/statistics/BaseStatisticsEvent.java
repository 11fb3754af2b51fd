/*
 * Holds a statistics event's fixed type and its entries, copied once at construction into an
 * insertion-ordered map that callers can read but not change.
 */
package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event of a fixed type, with the entries given at its creation in their order.
 */
public abstract class BaseStatisticsEvent implements StatisticsEvent {

    private final EventType type;
    private final Map<String, Object> entries;

    protected BaseStatisticsEvent(EventType type) {
        this(type, new Map.Entry[0]);
    }

    /**
     * Each key becomes text through String.valueOf, so a null key is stored as "null"; an entry
     * whose key text repeats an earlier one replaces that value but keeps the first position.
     */
    protected BaseStatisticsEvent(EventType type, Map.Entry[] entries) {
        this.type = type;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry entry : entries) {
            map.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        this.entries = Collections.unmodifiableMap(map);
    }

    @Override
    public EventType getType() {
        return type;
    }

    @Override
    public Map<String, Object> getEntries() {
        return entries;
    }
}
