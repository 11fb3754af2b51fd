package app.loader

class Clock2Impl : Clock2 {
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
