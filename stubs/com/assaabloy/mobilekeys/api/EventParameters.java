// Stand-in for the mobile-keys SDK's extra parameters of analytics events (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public interface EventParameters {
    /** A value the application adds to every event, or null for none. */
    Short customEventValue();
}
