package app.loader

interface Clock2 {
    fun getCurrentTimeMillis(): Long
}
