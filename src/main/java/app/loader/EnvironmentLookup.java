package app.loader;

import com.assaabloy.mobilekeys.api.tsm.Environment;

/**
 * The server environment an endpoint was set up for, from the code its key info carries. Only the
 * code is known for such an environment: no host or pinned key.
 */
public final class EnvironmentLookup {

    private EnvironmentLookup() {
    }

    public static Environment forCode(int code) {
        // Host and pinned key are null, so only the code tells such environments apart.
        return new Environment(code, null, null);
    }
}
