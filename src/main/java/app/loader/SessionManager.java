package app.loader;

/**
 * Whether the SDK's session runs: it starts once, unless disabled.
 */
public final class SessionManager {

    /**
     * Read only when start runs, so setting it after a start does not stop the session.
     */
    public static boolean disabled;

    private static boolean started;

    private SessionManager() {
    }

    /**
     * Repeat calls change nothing once started. While disabled, started stays false.
     */
    public static synchronized void start() {
        if (!disabled) {
            started = true;
        }
    }
}
