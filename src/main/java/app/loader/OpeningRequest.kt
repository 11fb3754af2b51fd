/*
 * Groups the reader configuration, trigger action and reader for one opening request.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader

data class OpeningRequest(
    val config: ReaderConfig,
    val action: OpeningTriggerAction,
    val reader: Reader
)
