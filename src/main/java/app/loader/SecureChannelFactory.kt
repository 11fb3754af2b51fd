/*
 * Produces SecureChannel instances on demand through a single create method.
 */
package app.loader

interface SecureChannelFactory {
    fun create(): SecureChannel
}
