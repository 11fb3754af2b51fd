package app.loader;

/**
 * Where the secure element's key pages are kept between sessions.
 */
public interface KeyPageStore {

    /** The stored key pages (empty when none are stored). */
    KeyBundle getKeyBundle();

    /** Stores the key pages; true when they differ from the stored ones. */
    boolean storeKeyPages(byte[][] keyPages);

    /** Drops the stored key pages. */
    void reset();
}
