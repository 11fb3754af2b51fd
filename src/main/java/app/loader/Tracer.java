package app.loader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Debug trace of the record tree code. */
public final class Tracer {
    private static final Logger LOG = LoggerFactory.getLogger(Tracer.class);

    private Tracer() {
    }

    public static void log(String message) {
        // Debug level, so it is dropped unless debug logging is enabled for this class.
        LOG.debug(message);
    }
}
