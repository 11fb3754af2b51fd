package app.loader

/**
 * Wraps a single event in a read-only, one-element list.
 */
object EventIterables {
    /** The event alone, as the start of the mapping chain. */
    @JvmStatic
    fun of(event: ApiErrorBase): Iterable<ApiErrorBase> = listOf(event)
}
