/*
 * Decides whether a reader opening continues over BLE, returning true, or is handed off, returning
 * false: to doOpen for a network opening, or to doNotOpen when a network-only trigger cannot use
 * the network.
 */
package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.internal.DoNotOpenNetworkAction
import com.assaabloy.mobilekeys.api.ble.internal.DoOpenNetworkAction

object OpeningPolicy {

    @JvmStatic
    fun handleOpening(
        context: Context?,
        trigger: OpeningTrigger,
        type: OpeningType,
        reader: Reader,
        doOpen: DoOpenNetworkAction,
        doNotOpen: DoNotOpenNetworkAction?
    ): Boolean {

        if (trigger.connectionMode == OpeningTrigger.ConnectionMode.BLE_ONLY) {
            return true
        }

        // With no context the network counts as available, so only the reader's network support
        // can block the network path.
        val isNetworkAvailable = context?.let {
            NetworkTriggerHelper.isNetworkAvailable(context)
        } ?: true

        if (!reader.isNetworkSupported || !isNetworkAvailable) {
            if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
                doNotOpen?.run()
                return false
            } else {
                return true
            }
        }

        // A missing networkCondition means the network is used whenever support and availability
        // both pass.
        val doNetworkAction: Boolean =
            trigger.networkCondition == null || trigger.networkCondition.shoudlUseNetwork(reader)

        if (doNetworkAction) {
            // The fallback flag passed on is true only when the trigger allows BLE fallback and is
            // not network-only.
            doOpen.run(
                reader, type, trigger.failedNetworkShouldFallbackToBle()
                        && trigger.connectionMode != OpeningTrigger.ConnectionMode.NETWORK_ONLY
            )
            return false
        } else if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
            doNotOpen?.run()
            return false
        }

        return true
    }

}
