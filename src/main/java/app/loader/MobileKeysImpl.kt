package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.internal.EndpointMobileKeys

/**
 * The SDK's mobile keys: the endpoint work of the keys stand-in, with what the loader's parts need of
 * them — the token that lets one reader session run at a time, and the statistics sink.
 */
open class MobileKeysImpl(context: Context) : EndpointMobileKeys(context) {
    private val guard = TokenGuard()

    /** Where statistics events go. */
    open val cacheOperations: CacheOperations = EventLogger()

    fun tokenGuard(): TokenGuard = guard
}
