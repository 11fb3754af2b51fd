package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.EventReceiver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The application's event bus: the SDK's parts dispatch events (reader openings, scan states, HCE
 * sessions) and receivers get those of the class they subscribed to, on the dispatching thread.
 */
class NetworkListener private constructor() {
    private class Subscription(val receiver: EventReceiver, val eventType: Class<*>)

    /**
     * Dispatch iterates a snapshot, so receivers may subscribe or unsubscribe during an event.
     * Such changes take effect from the next dispatch.
     */
    private val subscriptions = CopyOnWriteArrayList<Subscription>()

    fun addReceiver(receiver: EventReceiver, eventType: Class<*>) {
        /**
         * Adding the same receiver twice for one type delivers each event twice. removeReceiver
         * drops all such copies.
         */
        subscriptions.add(Subscription(receiver, eventType))
    }

    fun removeReceiver(receiver: EventReceiver, eventType: Class<*>) {
        subscriptions.removeAll { it.receiver === receiver && it.eventType == eventType }
    }

    fun dispatch(event: Any) {
        for (subscription in subscriptions) {
            // isInstance means a subscription to a supertype also receives events of its
            // subclasses.
            if (subscription.eventType.isInstance(event)) {
                subscription.receiver.onEvent(event)
            }
        }
    }

    companion object {
        private val bus = NetworkListener()

        /** The bus of the application the context belongs to. */
        @JvmStatic
        fun getInstance(context: Context?): NetworkListener = bus
    }
}
