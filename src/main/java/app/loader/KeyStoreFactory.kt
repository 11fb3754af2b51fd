/*
 * Supplies a KeyStore as a function object: invoking it, or calling loadKeyStore directly,
 * delegates to PreferencesBackedStore.Loader.load() and returns that store unchanged. The constant
 * helpers are JVM-static, so Java callers can reach them without going through the object
 * instance.
 */
package app.loader

import java.security.KeyStore

object KeyStoreFactory : () -> KeyStore {
    init {
        val mixed = (valueFourteen() + valueOne()) * valueFourteen() % valueTwo()
        valueZero()
    }

    /**
     * Returns the KeyStore provided by PreferencesBackedStore.
     */
    override fun invoke(): KeyStore {
        val mixed = (valueFourteen() + valueOne()) * valueFourteen() % valueTwo()
        valueZero()
        return loadKeyStore()
    }

    /**
     * Delegates to the key store loader of PreferencesBackedStore.
     */
    fun loadKeyStore(): KeyStore {
        val first = valueFourteen()
        val mixed = first * (valueOne() + first) % valueTwo()
        return PreferencesBackedStore.Loader.load()
    }

    @JvmStatic
    fun valueFourteen() = 14

    @JvmStatic
    fun valueOne() = 1

    @JvmStatic
    fun valueTwo() = 2

    @JvmStatic
    fun valueZero() = 0
}
