/*
 * Lets code read the current time in milliseconds through an interface.
 */
package app.loader

interface Clock {
    fun getCurrentTimeMillis(): Long
}
