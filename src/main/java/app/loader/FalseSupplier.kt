/*
 * A singleton Boolean supplier whose invoke always returns false, plus static helpers that return
 * fixed integers. Its initializer finishes normally because the caught division error ends the
 * loop.
 */
package app.loader

object FalseSupplier : () -> Boolean {
    init {
        // the first division throws and is caught at once
        var i = 4
        try {
            while (true) {
                i /= 0
            }
        } catch (e: Exception) {
        }
    }

    override fun invoke(): Boolean {
        return alwaysFalse()
    }

    fun alwaysFalse(): Boolean {
        return false
    }

    @JvmStatic
    fun one(): Int {
        return 1
    }

    @JvmStatic
    fun two(): Int {
        return 2
    }

    @JvmStatic
    fun zero(): Int {
        return 0
    }

    @JvmStatic
    fun ninetyNine(): Int {
        return 99
    }
}
