package app.loader;

/**
 * The platform side a session's callbacks are built for (SessionConfig.getPlatform()); sessions and
 * reader callbacks are handed it.
 */
public interface CallbackFactory {
}
