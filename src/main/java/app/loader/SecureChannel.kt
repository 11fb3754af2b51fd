/*
 * Declares a secure channel's lifecycle, session key, authentication state, encryption and maximum
 * data length.
 */
package app.loader

interface SecureChannel {
    fun close()
    fun getSessionKey(): ByteArray?
    fun getChannelName(): String?
    fun isAuthenticated(): Boolean
    fun isOpen(): Boolean
    fun encrypt(data: ByteArray?): ByteArray?
    fun getMaxLength(): Int
}
