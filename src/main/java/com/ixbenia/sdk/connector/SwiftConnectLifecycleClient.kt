package com.ixbenia.sdk.connector

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixbenia.sdk.SwiftConnectClientCallback
import com.selbevia.origo.api.OrigoMobileKeys

/**
 * The client joined to an owner's lifecycle: the owner's start and stop run the client's onStart
 * and onStop (which unbinds the service). Exposes the client's state as properties.
 */
class SwiftConnectLifecycleClient(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    clientCallback: SwiftConnectClientCallback,
    baseUrl: String? = null,
    applicationID: String? = null,
    origoUUID: String? = null,
    origoAppDescription: String = ""
) : IxbeNiaClient(context, clientCallback, baseUrl, applicationID, origoUUID, origoAppDescription),
    DefaultLifecycleObserver {

    /**
     * Adding the observer replays the owner's current state, so an already started owner calls
     * onStart during construction.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * JvmName keeps these getters apart from the inherited getCredentials and isConnected methods,
     * whose JVM signatures would otherwise clash.
     */
    @get:JvmName("credentialsOrNull")
    val credentials: OrigoMobileKeys?
        get() = getCredentials()

    @get:JvmName("endpointSetupCompleted")
    val isEndpointSetupCompleted: Boolean
        get() = isEndpointSetupCompleted()

    @get:JvmName("connected")
    val isConnected: Boolean
        get() = isConnected()

    override fun onStart(owner: LifecycleOwner) = onStart()

    override fun onStop(owner: LifecycleOwner) = onStop()
}
