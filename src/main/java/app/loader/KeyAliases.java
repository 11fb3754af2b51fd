package app.loader;

/** Aliases under which a cipher keeps its keys. */
public interface KeyAliases {
    /** The key alias for the given name, or null when none is kept. */
    String aliasFor(String alias);

    boolean hasAlias();
}
