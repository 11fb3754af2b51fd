package app.loader

interface Clock2 {
    fun getClockId(): Long
}
