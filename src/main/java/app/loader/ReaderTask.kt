/*
 * Contract for a unit of work run through a single argument-free execute call.
 */
package app.loader

internal interface ReaderTask {
    fun execute()
}
