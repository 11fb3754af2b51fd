package app.loader

/** The SDK-internal side of the mobile keys: where events about stored data are reported. */
interface InternalMobileKeys {
    /**
     * May be null, and callers must handle having no sink.
     */
    fun eventSink(): CacheOperations?
}
