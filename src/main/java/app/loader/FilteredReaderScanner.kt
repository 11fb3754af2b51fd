package app.loader

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

/**
 * Reader connector that gives each reader a signal filter created for its address.
 */
class FilteredReaderScanner(
    host: ScanHost,
    connectionConfig: ConnectionConfig,
    observer: BleSessionObserver,
    dispatcher: EventDispatcher,
    private val filterCreator: SignalFilterCreator,
) : ConnectorBase<Reader>(host, connectionConfig, observer, dispatcher) {
    override fun unwrap(device: Reader): Reader {
        return (device as ReaderImpl).underlyingReader()
    }

    override fun createDevice(address: String, identity: DeviceIdentity): ReaderImpl {
        return ReaderImpl(
            address,
            identity.value(),
            identity,
            filterCreator.createFilter(address),
        )
    }
}
