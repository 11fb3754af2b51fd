package app.loader

/**
 * Work that a timer or queue hands its events to.
 */
interface Job2<T> {
    fun onEvent(event: T?)
}
