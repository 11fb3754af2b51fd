/*
 * Keeps one Running record per component name in services, made by running() from the class name.
 * bindService and startService share that record, so a service that is both bound and started is
 * one instance. unbindService and stopService only change the record and post destroyIfUnused
 * through the main handler, which removes the record once nothing holds it.
 */
package example

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController

/**
 * The host's side of services, as Android does it: the first bind or start creates the real
 * service; a bind asks it once for its binder and tells the connection on the main looper; a
 * start runs onStartCommand. The service is destroyed, after the work already queued, once it is
 * neither started nor bound.
 */
class ServiceBindingContext(base: Context) : ContextWrapper(base) {
    /**
     * State of one created service. hasBinder is kept apart from binder because onBind may return
     * null, and a null binder must still not lead to a second onBind call.
     */
    private class Running(val controller: ServiceController<out Service>) {
        var binder: IBinder? = null
        var hasBinder = false
        var started = false
        val connections = mutableSetOf<ServiceConnection>()
    }

    private val services = mutableMapOf<ComponentName, Running>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Shared by every service, so start ids rise across components: the first start anywhere gets
     * 1, the next 2.
     */
    private var startId = 0

    private fun running(intent: Intent, component: ComponentName) = services.getOrPut(component) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Service>
        Running(Robolectric.buildService(type, intent).create())
    }

    private fun destroyIfUnused(component: ComponentName, service: Running) {
        // The identity check turns a stale posted check into a no-op once this record was removed
        // and a new one was made for the same component.
        if (!service.started && service.connections.isEmpty() && services[component] === service) {
            services.remove(component)
            if (service.hasBinder) service.controller.unbind()
            service.controller.destroy()
        }
    }

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val component = service.component ?: return false
        val entry = running(service, component)
        if (!entry.hasBinder) {
            entry.binder = entry.controller.get().onBind(service)
            entry.hasBinder = true
        }
        entry.connections += conn
        // The check skips the callback if the connection was unbound before the main looper ran
        // this.
        main.post { if (conn in entry.connections) conn.onServiceConnected(component, entry.binder) }
        return true
    }

    override fun unbindService(conn: ServiceConnection) {
        val (component, entry) = services.entries.firstOrNull { conn in it.value.connections }?.toPair()
            ?: throw IllegalArgumentException("Service not registered: $conn")
        entry.connections -= conn
        main.post { destroyIfUnused(component, entry) }
    }

    override fun startService(service: Intent): ComponentName? {
        val component = service.component ?: return null
        val entry = running(service, component)
        entry.started = true
        entry.controller.withIntent(service).startCommand(0, ++startId)
        return component
    }

    override fun startForegroundService(service: Intent): ComponentName? = startService(service)

    override fun stopService(name: Intent): Boolean {
        val component = name.component ?: return false
        // A service that is not running, or is only bound, gives false and stays as it is.
        val entry = services[component]?.takeIf { it.started } ?: return false
        entry.started = false
        main.post { destroyIfUnused(component, entry) }
        return true
    }
}
