package app.loader;

/** Kinds of the requests a PrefsQueue keeps. */
public final class RequestKinds {
    private RequestKinds() {
    }

    /** A kind, known by its name; the name is what is stored. */
    public static final class Kind {
        private final String name;

        private Kind(String name) {
            this.name = name;
        }

        public static Kind fromName(String name) {
            // Each call makes a new Kind and Kind has no equals of its own, so kinds are compared
            // by name.
            return name == null ? null : new Kind(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
