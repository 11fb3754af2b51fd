package example

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import com.assaabloy.mobilekeys.api.MobileKeysApi
import expo.modules.kotlin.AppContext
import expo.modules.swiftconnectmobilecredentialsreactnative.SwiftconnectMobileCredentialsReactNativeModule
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part under Robolectric: a LifecycleOwner activity, the real module bound to it
 * through an Expo AppContext, JS-like calls by function name, and the onSwiftChange events.
 */
class ModuleHost(private val print: Boolean = false) : AutoCloseable {
    /**
     * setup() takes the activity through create, start and resume, so it is resumed before the
     * module is bound to it.
     */
    private val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
    val activity: HostActivity = controller.get()
    /**
     * Services the module binds or starts go through this wrapper of the application.
     */
    val reactContext = ServiceBindingContext(activity.application)

    /** Every onSwiftChange event as (key, value), in the order sent. */
    val events = mutableListOf<Pair<String, String>>()

    val module = SwiftconnectMobileCredentialsReactNativeModule()
    /**
     * Taken once and reused for every call.
     */
    private val definition = module.definition()

    init {
        // Each host is a new app process: the mobile-keys SDK's process-wide instance starts
        // uninitialised (Robolectric keeps static state from test to test).
        MobileKeysApi.getInstance().initialize(null, null)
        // Normal permissions are granted when the app is installed.
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.NFC, Manifest.permission.FOREGROUND_SERVICE
        )
        // The AppContext is set before onCreate and onResume are called.
        module.appContext = AppContext(reactContext, { activity }) { name, body ->
            if (name == "onSwiftChange") body?.keySet()?.forEach { key ->
                val event = key to (body.getString(key) ?: "")
                events += event
                if (print) println("${event.first}=${event.second}")
            }
        }
        // Created then resumed, matching the state the activity is already in.
        module.onCreate(activity, null)
        module.onResume(activity)
    }

    /** Calls a module function as JS does; throws for a function the module does not define. */
    fun call(function: String, vararg args: Any?): Any? = definition.call(function, args.toList())

    /** The values of the events sent under [key]. */
    fun valuesOf(key: String) = events.filter { it.first == key }.map { it.second }

    /**
     * Runs the main looper until the work settles: posted work at once, and delayed work (up to
     * [horizonMillis] ahead) once the main looper and the worker threads have been quiet for
     * [quietMillis].
     */
    fun settle(quietMillis: Long = 300, horizonMillis: Long = 10_000, timeoutMillis: Long = 30_000) {
        val looper = shadowOf(Looper.getMainLooper())
        // The horizon is in main-looper uptime; delayed tasks due more than horizonMillis ahead
        // are left unrun, so settle returns while they wait.
        val horizon = Duration.ofMillis(SystemClock.uptimeMillis() + horizonMillis)
        val deadline = System.currentTimeMillis() + timeoutMillis
        var lastWork = System.currentTimeMillis()
        // The deadline is wall-clock time; reaching it returns without an error.
        while (System.currentTimeMillis() < deadline) {
            // Duration.ZERO when no task is scheduled.
            val next = looper.nextScheduledTaskTime
            when {
                // Order matters: posted work first, then running workers, then the quiet period,
                // and only then is the clock moved on to delayed work.
                !looper.isIdle -> looper.idle().also { lastWork = System.currentTimeMillis() }
                workersBusy() -> Thread.sleep(10).also { lastWork = System.currentTimeMillis() }
                System.currentTimeMillis() - lastWork < quietMillis -> Thread.sleep(10)
                // runToNextTask moves the looper's clock forward to the next task and runs it.
                next > Duration.ZERO && next <= horizon -> looper.runToNextTask().also { lastWork = System.currentTimeMillis() }
                else -> return
            }
        }
    }

    /** Whether a coroutine, executor or OkHttp worker thread is running (an idle one waits). */
    private fun workersBusy() = Thread.getAllStackTraces().keys.any { thread ->
        WORKERS.any { thread.name.startsWith(it) } &&
            (thread.state == Thread.State.RUNNABLE || thread.state == Thread.State.BLOCKED)
    }

    /**
     * The module is paused before the activity winds down; the short settle lets unbinds and
     * service destruction posted on the main looper run.
     */
    override fun close() {
        module.onPause(activity)
        controller.pause().stop().destroy()
        settle(quietMillis = 50)
    }

    private companion object {
        /**
         * Thread name prefixes of Kotlin's default coroutine dispatcher, of Executors' default
         * thread factory and of OkHttp.
         */
        val WORKERS = listOf("DefaultDispatcher-worker", "pool-", "OkHttp ")
    }
}
