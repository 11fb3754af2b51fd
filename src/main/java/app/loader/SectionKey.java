package app.loader;

/**
 * Keys of the sections of a record tree: which kind of section a node is.
 */
public enum SectionKey {
    /**
     * ScanSection writes this name, so renaming the constant changes the records written.
     */
    DEFAULT_KEY
}
