package com.selbevia.origo

import com.selbevia.origo.api.OrigoMobileKeys

/**
 * What the application side of the Origo layer offers: the mobile keys, whether the endpoint is set
 * up, and the steps of the endpoint's life (startup, setup, not personalised) it is told of.
 */
interface OrigoKeysApiFacade {

    /** The endpoint's mobile keys, or null while the API is not initialised. */
    val mobileKeys: OrigoMobileKeys?

    /** Whether the endpoint has been set up with an invitation code. */
    val isEndpointSetUpComplete: Boolean

    /** Application startup of the mobile keys has finished. */
    fun onStartUpComplete()

    /** Endpoint setup with an invitation code has finished. */
    fun onEndpointSetUpComplete()

    /** The endpoint holds no personalisation (it was never set up). */
    fun endpointNotPersonalized()
}
