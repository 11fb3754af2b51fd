package com.selbevia.origo.statistics;

import java.util.Map;

/**
 * An event of the mobile keys' life the library counts: its type and the values sent with it.
 */
public interface StatisticsEvent {

    /**
     * The kinds of key life event; a failed personalization has a type of its own.
     */
    enum EventType {
        KEY_ISSUED,
        KEY_UPDATED,
        KEY_REVOKED,
        PERSONALIZATION,
        PERSONALIZATION_FAILED
    }

    EventType getType();

    Map<String, Object> getEntries();
}
