package app.loader

/** Gives the guard that lets one transaction at a time use the keys. */
interface TokenGuardProvider {
    /**
     * Implementations give the guard that every key-using transaction must hold first.
     */
    fun tokenGuard(): TokenGuard
}
