/*
 * Supplies the current time as wall-clock milliseconds from System.currentTimeMillis.
 */
package app.loader

class ClockImpl : Clock {
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
