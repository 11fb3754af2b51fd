package app.loader;

/** The states of a GATT exchange that each have a timeout in {@link WorkQueue}. */
public final class Label {
    /**
     * These fixed instances are compared by identity; the private constructor means no other
     * instances exist.
     */
    public static final Label READY = new Label("READY");
    public static final Label DONE = new Label("DONE");
    public static final Label BLOCKED = new Label("BLOCKED");
    public static final Label IDLE = new Label("IDLE");

    public final String name;

    private Label(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
