// Stand-in for the credential SDK's selection made when a session opens (outside code no registry
// serves); not the vendor's code.
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.domain.Oid;

public final class Select {
    private final Oid oid;

    private Select(Oid oid) {
        this.oid = oid;
    }

    /** Selects the Seos applet only, no application data file. */
    public static Select selectEmptySeos() {
        return new Select(null);
    }

    /** Selects the application data file with this object identifier. */
    public static Select extendedSelectAdf(Oid oid) {
        return new Select(oid);
    }

    /** The selected file, or null for the applet only. */
    public Oid oid() {
        return oid;
    }
}
