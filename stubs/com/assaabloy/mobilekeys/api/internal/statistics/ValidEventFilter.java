// Stand-in for the mobile-keys SDK's statistics event filter (outside code no registry serves); not
// the vendor's code. Read from JSON with Gson: the names of the events to keep.
package com.assaabloy.mobilekeys.api.internal.statistics;

import java.util.HashSet;
import java.util.Set;

public class ValidEventFilter {
    private Set<String> events;

    public Set<String> getEvents() {
        return events != null ? events : new HashSet<>();
    }
}
