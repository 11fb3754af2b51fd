/*
 * Supplies the shared device cache with readers: createDevice builds a ReaderImpl from an address
 * and its identity, with a signal filter made for that address, and refresh returns the device's
 * underlyingReader() result.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

/**
 * Reader connector that gives each reader a signal filter created for its address.
 */
class FilteredReaderScanner(
    host: ScanOptions,
    connectionConfig: ConnectionConfig,
    observer: DeviceListener,
    dispatcher: EventDispatcher,
    private val filterCreator: SignalFilterCreator,
) : DeviceCache<ReaderImpl>(host, connectionConfig, observer, dispatcher) {
    override fun refresh(device: ReaderImpl): ReaderImpl {
        return device.underlyingReader()
    }

    override fun createDevice(address: String, identity: DeviceIdentity): ReaderImpl {
        // The identity goes in twice, once as its value() and once as the object, and a filter is
        // requested from filterCreator on every call.
        return ReaderImpl(
            address,
            identity.value(),
            identity,
            filterCreator.createFilter(address),
        )
    }
}
