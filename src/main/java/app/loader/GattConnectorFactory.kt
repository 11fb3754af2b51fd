/*
 * Returns a DualModeBleAdvertiser as the ModeSetting, passing every argument through unchanged.
 */
package app.loader

import android.content.Context
import kotlin.jvm.JvmStatic

class GattConnectorFactory {
    companion object {
        @JvmStatic
        fun create(context: Context, config: ConnectionConfig, readerConfig: AdvertiserConfig, scanOptions: ScanOptions, bleAdapterProvider: BleAdapterProvider): ModeSetting = DualModeBleAdvertiser(context, config, readerConfig, scanOptions, bleAdapterProvider)
    }
}
