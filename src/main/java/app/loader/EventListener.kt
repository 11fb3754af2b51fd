package app.loader

/**
 * Work that a timer or queue hands its events to.
 */
interface EventListener<T> {
    /**
     * The event may be null, so implementations must allow for that.
     */
    fun onEvent(event: T?)
}
