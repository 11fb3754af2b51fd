package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.internal.EndpointMobileKeys

/**
 * The SDK's mobile keys: the endpoint work of the keys stand-in, with what the loader's parts need of
 * them — the token that lets one reader session run at a time, and the statistics sink.
 */
open class MobileKeysImpl(context: Context) : EndpointMobileKeys(context), TokenGuardProvider,
    CacheOperationsProvider, InternalMobileKeys {
    /**
     * There is one guard per instance, so the one-session-at-a-time rule holds only within this
     * object.
     */
    private val guard = TokenGuard()

    /** Where statistics events go. */
    override val cacheOperations: CacheOperations = EventLogger()

    override fun tokenGuard(): TokenGuard = guard

    /**
     * This is the same logger as cacheOperations, so it is never null here.
     */
    override fun eventSink(): CacheOperations? = cacheOperations
}
