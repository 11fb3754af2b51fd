/*
 * Read-only contract for one advertiser configuration. Its accessors return a timestamp,
 * identifiers, radio and scan settings, flags, a list of codes and the allowed opening types, and
 * it supplies no defaults.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.OpeningType

interface AdvertiserConfig {
    fun timestamp(): Long
    fun hostId(): String?
    fun key(): String?
    fun isEnabled(): Boolean
    fun readerName(): String?
    fun priority(): Int
    fun rssiThreshold(): Int
    fun txPower(): Int
    fun scanMode(): Int
    fun siteId(): Int
    fun readerType(): Int
    fun battery2(): String?
    fun protocolVersion(): Int
    fun openMode(): Set<OpeningType>
    fun bit7(): Boolean
    fun description(): String?
    fun isFlag(): Boolean
    fun isConnectable(): Boolean
    fun address(): String?
    fun codes(): List<Int>
    fun retryCount(): Int
    fun isDefault(): Boolean
    fun timeoutSeconds(): Int
}
