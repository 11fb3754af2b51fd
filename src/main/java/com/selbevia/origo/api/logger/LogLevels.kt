package com.selbevia.origo.api.logger

/**
 * Names of the library logger's levels, indexed by level: 0 log, 1 info, 2 warn, 3 error, 4 fatal.
 */
object LogLevels {

    private val NAMES = arrayOf("LOG", "INFO", "WARN", "ERROR", "FATAL")

    /**
     * Hands out a copy, so callers cannot change the shared names.
     */
    @JvmStatic
    fun names(): Array<String> = NAMES.copyOf()
}
