/*
 * Forwards events of one type from the shared NetworkListener to the listener currently
 * registered, passing each through the callback. registerReceiver stores the listener and
 * subscribes this relay, and unregisterReceiver clears it and unsubscribes, so events arriving
 * while no listener is set are dropped.
 */
package app.loader

import android.content.Context

import com.assaabloy.mobilekeys.api.EventReceiver

open class ListenerRelay<ListenerType>(
    context: Context,
    private val eventType: Class<*>,
    private val callback: EventReceivedCallback<ListenerType>
) : EventReceiver {
    private var listener: ListenerType? = null
    /**
     * Only the application context is kept, through this lookup, and the constructor's context is
     * not stored.
     */
    private val networkListener: NetworkListener = NetworkListener.getInstance(context.applicationContext)

    interface EventReceivedCallback<ListenerType> {
        fun eventReceived(listener: ListenerType, event: Any)
    }

    override fun onEvent(event: Any) {
        val current = listener ?: return
        callback.eventReceived(current, event)
    }

    open fun registerReceiver(listener: ListenerType) {
        this.listener = listener
        networkListener.addReceiver(this, eventType)
    }

    open fun unregisterReceiver() {
        listener = null
        networkListener.removeReceiver(this, eventType)
    }
}
