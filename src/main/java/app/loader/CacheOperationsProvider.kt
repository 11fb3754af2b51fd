package app.loader

/** Gives the operations on the cached statistics and settings. */
interface CacheOperationsProvider {
    /**
     * Implementations expose the cache operations as one read-only property.
     */
    val cacheOperations: CacheOperations
}
