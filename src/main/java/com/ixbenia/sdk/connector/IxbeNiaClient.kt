package com.ixbenia.sdk.connector

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger

import androidx.lifecycle.LifecycleObserver

import com.assaabloy.mobilekeys.api.DeviceEligibilityException
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoReaderConnectionController
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.ixbenia.sdk.SwiftConnectCallbacks
import com.ixbenia.sdk.SwiftConnectClientCallback
import com.ixbenia.sdk.SwiftConnectConnectionCallbacks
import com.ixbenia.sdk.SwiftConnectHceConnectionListener
import com.ixbenia.sdk.SwiftConnectReaderConnectionListener
import com.ixbenia.sdk.SwiftConnectRefreshCallbacks
import com.ixbenia.sdk.IxbeNiaFullCallback
import com.ixbenia.sdk.core.broadcast
import com.ixbenia.sdk.core.di.GlobalDependency
import com.ixbenia.sdk.core.toJson
import com.ixbenia.sdk.service.IxbeNiaMessage
import com.ixbenia.sdk.service.IxbeNiaService
import com.ixbenia.sdk.service.exception.AuthException
import com.ixbenia.sdk.service.websocket.IxbeNiaMessageListener
import com.ixbenia.sdk.service.websocket.IxbeNiaWebsocketManager

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * Client component of [IxbeNiaService]. The IxbeNiaClient is implemented kind of like the Service Tracker pattern.
 */
abstract class IxbeNiaClient constructor(
    private val context: Context,
    clientCallback: SwiftConnectClientCallback,
    private val baseUrl: String? = null,
    private val applicationID: String? = null,
    private val origoUUID: String? = null,
    private val origoAppDescription: String = "",
    private val lockServiceCode: Int = 2
) : LifecycleObserver {

    // Service variable
    // Messenger for communicating with the service.
    protected var service: Messenger? = null
    /**
     * The handler has no explicit Looper, so it uses the looper of the thread that builds the
     * client; replies from the service run there.
     */
    protected val inboxMessenger: Messenger = Messenger(IncomingHandler())

    // callbacks
    protected var callback: WeakReference<SwiftConnectClientCallback> = WeakReference(clientCallback)
    protected var connectionCallbacks: SwiftConnectConnectionCallbacks? = null

    // Misc
    internal var swiftConnectSDKHid: SwiftConnectSDKHID? = null

    // data
    private var payload: Map<String, String>? = null
    private var swiftAccessToken: String? = null

    // websocket
    private var ixbeNiaMessageListener: IxbeNiaMessageListener? = null
    var ixbeNiaWebsocketManager: IxbeNiaWebsocketManager? = null


    // JWT auth
    private var isAuthenticated: Boolean = false

    init {
        GlobalDependency.init(context)
    }

    // Connection
    /**
     * ServiceConnection to capture the service when we're running
     */
    private val connection = object : ServiceConnection {

        /**
         * Customize what is being done when the IxbeNia service connects.
         */
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // An access token takes precedence over a payload: when both are set, only
            // ServiceConnect is sent. With neither, the binder is not stored, so isConnected()
            // stays false even though the bind succeeded.
            if (swiftAccessToken != null) {
                Timber.d("ServiceConnection: connected!")
                this@IxbeNiaClient.service = Messenger(service)
                this@IxbeNiaClient.service.broadcast(IxbeNiaMessage.ServiceConnect(swiftAccessToken), inboxMessenger)
            } else if (payload != null) {
                Timber.d("ServiceConnection: connected!")
                this@IxbeNiaClient.service = Messenger(service)
                this@IxbeNiaClient.service.broadcast(IxbeNiaMessage.ServiceConnectWithPayload(payload), inboxMessenger)
            } else {
                Timber.e("ServiceConnection: swiftAccessToken or and payload null!")
            }
        }
        /**
         * Customize what is being done when the IxbeNia service disconnects.
         */
        override fun onServiceDisconnected(className: ComponentName) {
            Timber.d("ServiceConnection: disconnected!")
            service = null
        }

    }


    /**
     * Whether the client is currently bound to the service.
     */
    fun isConnected() = service != null

    // Connect stuff here
    /**
     * Any custom configuration of the client should be done here.
     */
    protected open fun onStart() {
    }

    /**
     * onStop() acts as a destructor for the service data.
     */

    protected open fun onStop() {
        if (isConnected()) {
            Timber.d("onStop: unbinding from service")

            // HID disconnection
            disconnectSwiftConnectSDKHID()

            // Broadcast the disconnection, under the key the service keeps the session by
            service.broadcast(IxbeNiaMessage.ServiceDisconnect(swiftAccessToken ?: payload?.toJson()), inboxMessenger)

            // JWT & HID disconnection
            context.unbindService(connection)
            // Cleared by hand because onServiceDisconnected is not called for a client-initiated
            // unbind.
            service = null
            swiftAccessToken = null
        } else {
            Timber.d("onStop: no service connected")
        }

    }

    /**
     * Work with the endpoint to connect the applcation to obtain mobile keys for HID use
     */
    fun connect(endPointCallbacks: SwiftConnectCallbacks) {
        initSwiftConnectSDKHID(endPointCallbacks)
    }

    private fun initSwiftConnectSDKHID(endPointCallbacks: SwiftConnectCallbacks) {
        // Created once per client; a second connect() keeps the existing instance and its original
        // callbacks.
        if (swiftConnectSDKHid == null) {
            Timber.d("initSwiftConnectSDKHID: binding to service")
            // The HID side stays null unless all three settings are given. Every method that
            // delegates to it then returns null or false, or does nothing.
            if (origoUUID != null && baseUrl != null && applicationID != null) {
                swiftConnectSDKHid =
                    SwiftConnectSDKHID(context, applicationID, origoAppDescription, endPointCallbacks, lockServiceCode).apply { applicationStartup() }
                // A callback that is also an HCE listener hears the HCE sessions of every HID instance.
                (callback.get() as? SwiftConnectHceConnectionListener)?.let { registerHceListeners(it) }
            }
        } else {
            Timber.d("swiftConnectHid: service already connected")
        }
    }

    private fun disconnectSwiftConnectSDKHID() {
        // disconnect
        swiftConnectSDKHid?.onDestroy()
        swiftConnectSDKHid = null
    }

    /**
     * Destroy all connections
     */
    fun disconnect() {
        if (isConnected()) {
            Timber.d("disconnectFromSDK: unbinding from service")

            // HID disconnection
            disconnectSwiftConnectSDKHID()

            // Broadcast the disconnection, under the key the service keeps the session by
            service.broadcast(IxbeNiaMessage.ServiceDisconnect(swiftAccessToken ?: payload?.toJson()), inboxMessenger)

            // JWT & HID disconnection
            context.unbindService(connection)
            service = null
            swiftAccessToken = null
        } else {
            Timber.d("disconnectFromSDK: no service connected")
        }
    }

    /**
     * Add payload
     * Connect the endpoint with hid
     */
    fun createCredentials(payload: Map<String, String>, connectionCallback: SwiftConnectConnectionCallbacks? = null) {
        connectionCallbacks = connectionCallback

        // When already connected, the new payload is dropped; only connectionCallbacks is
        // replaced.
        if (!isConnected()) {
            this.payload = payload
            Timber.d("onStart: binding to service")
            val intent = Intent(context, IxbeNiaService::class.java)

            // The extras are added only when origoUUID, baseUrl and applicationID are all set;
            // otherwise the service is bound with a bare intent.
            if (origoUUID != null && baseUrl != null && applicationID != null) {
                intent.apply {
                    putExtra("baseUrl", baseUrl)
                    putExtra("applicationId", applicationID)
                    putExtra("origoUUID", origoUUID)
                    putExtra("origoAppDescription", origoAppDescription)
                }
            }

            // Binding is asynchronous. The payload must be stored before this call, because
            // onServiceConnected reads it to choose the connect message.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)

            if (callback.get() is IxbeNiaFullCallback) {
                (callback.get() as IxbeNiaFullCallback).onIxbeNiaConnecting()
            }
        } else {
            Timber.d("connectToSDK: service already connected")
        }
    }

    /**
     * Authenticate on Ctrl with JWT token
     * Connect the endpoint with hid
     */
    fun createCredentials(swiftAccessToken: String, connectionCallback: SwiftConnectConnectionCallbacks? = null) {
        connectionCallbacks = connectionCallback
        try {
            val jwt = JWT(swiftAccessToken)
            val claimIss = jwt.getClaim("iss").asString()
            // Only tokens whose "iss" claim is "core" start a bind. Any other issuer, or a token
            // that cannot be decoded, is reported through the inbox as AuthUserTokenError without
            // touching the service.
            if (claimIss == "core") {
                // swiftAccessToken allows you to call Core and Ctrl APIs

                if (!isConnected()) {
                    this.swiftAccessToken = swiftAccessToken
                    Timber.d("onStart: binding to service")
                    val intent = Intent(context, IxbeNiaService::class.java)

                    if (origoUUID != null && baseUrl != null && applicationID != null) {
                        intent.apply {
                            putExtra("baseUrl", baseUrl)
                            putExtra("applicationId", applicationID)
                            putExtra("origoUUID", origoUUID)
                            putExtra("origoAppDescription", origoAppDescription)
                        }
                    }

                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE)

                    if (callback.get() is IxbeNiaFullCallback) {
                        (callback.get() as IxbeNiaFullCallback).onIxbeNiaConnecting()
                    }
                } else {
                    Timber.d("connectToSDK: service already connected")
                }

            } else {
                // IF JWT is not valid
                inboxMessenger.broadcast(IxbeNiaMessage.AuthUserTokenError("Invalid JWT token"))
            }
        } catch (e: DecodeException) {
            // A DecodeException is reported the same way as a wrong issuer, so the caller gets
            // onIxbeNiaError either way.
            inboxMessenger.broadcast(IxbeNiaMessage.AuthUserTokenError("Invalid JWT token"))
        }

    }

    /**
     * Refresh endpoint
     */
    fun refreshCredentials(callback: SwiftConnectRefreshCallbacks? = null) {
        swiftConnectSDKHid?.updateApiAction(callback)
    }

    /**
     * Return if the endpoint setup is complete
     */
    fun isEndpointSetupCompleted(): Boolean {
        return swiftConnectSDKHid?.isEndpointSetUpComplete ?: false
    }

    /**
     * Return the mobile keys if endpoint set up complete
     */
    fun getCredentials(): OrigoMobileKeys? {
        // Keys are only exposed after endpoint setup has finished, so callers get null instead of
        // keys that are only partly set up.
        return if (swiftConnectSDKHid == null || swiftConnectSDKHid?.isEndpointSetUpComplete != true) null else swiftConnectSDKHid?.mobileKeys
    }

    /**
     * Unregister the endpoint and delete the access to Ctrl
     */
    fun deleteCredentials(callbacks: SwiftConnectConnectionCallbacks? = null) {
        swiftConnectSDKHid?.unregisterEndpoint(callbacks)
    }

    /**
     * Start scanning for readers, optionally with the given notification
     */
    fun startScanning(notification: Notification? = null) {
        swiftConnectSDKHid?.startScanning(notification)
    }

    /**
     * Stop scanning for readers
     */
    fun stopScanning() {
        swiftConnectSDKHid?.stopScanning()

    }

    /**
     * Check if the device can run Origo HCE
     */
    @Throws(DeviceEligibilityException::class)
    fun checkNfcEligibility(context: Context): Boolean? {
        return swiftConnectSDKHid?.checkNfcEligibility(context)
    }

    /**
     * Check if the device can run Origo BLE readers
     */
    @Throws(DeviceEligibilityException::class)
    fun checkBleEligibility(): Boolean? {
        return swiftConnectSDKHid?.checkBleEligibility(context)
    }

    /**
     * Return Hid Reader Connection Controller
     */
    fun getReaderConnectionController(): OrigoReaderConnectionController? {
        return swiftConnectSDKHid?.readerConnectionController
    }

    /**
     * Return Hid Origo Scan Configuration
     */
    fun getOrigoScanConfiguration(): OrigoScanConfiguration? {
        return swiftConnectSDKHid?.origoScanConfiguration
    }

    /**
     * Register listener for Hce
     */
    fun registerHceListeners(hceConnectionListener: SwiftConnectHceConnectionListener) {
        swiftConnectSDKHid?.registerHceListener(hceConnectionListener)
    }

    /**
     * Register Ble Listener for running readers
     */
    fun registerBleListeners(readerListener: SwiftConnectReaderConnectionListener) {
        swiftConnectSDKHid?.registerBleListener(readerListener)
    }


    /**
     * IncomingHandler describes the communication rules with the service component.
     * It handles message reception differently depending on the message ID.
     *
     * This is the spec's core of the client-service relationship: the communication is centralized
     * in that common IncomingHandler, so there's much less room for mistakes.
     */
    private inner class IncomingHandler : Handler() {
        override fun handleMessage(msg: Message) {
            Timber.d("Incoming message from Service (msgId=${msg.what})")
            when (msg.what) {
                // Each branch value is the index of the message's class among the nested classes
                // reported by the class it names, so a branch only fires when that index matches
                // msg.what. Reordering nested classes changes these numbers.
                IxbeNiaMessage.ServiceDisconnected::class.java.classes.indexOfFirst { it == IxbeNiaMessage.ServiceDisconnected().javaClass } -> {
                    // Notify the callback that the service disconnected.
                    if (callback.get() is IxbeNiaFullCallback) {
                        (callback.get() as IxbeNiaFullCallback).onIxbeNiaDisconnected()
                    }
                }
                IxbeNiaMessage.AuthLoggedOut::class.java.classes.indexOfFirst { it == IxbeNiaMessage.AuthLoggedOut().javaClass } -> {
                    // Logged out: reset the auth state and notify the callback.

                    isAuthenticated = false

                    if (callback.get() is IxbeNiaFullCallback) {
                        (callback.get() as IxbeNiaFullCallback).onIxbeNiaAuthClosed()
                    }
                }
                IxbeNiaMessage.AuthUserTokenError::class.java.classes.indexOfFirst { it == IxbeNiaMessage.AuthUserTokenError().javaClass } -> {
                    isAuthenticated = false
                    // A missing msg.obj becomes an empty message string, so the callback always
                    // gets a non-null text.
                    callback.get()?.onIxbeNiaError(msg.obj?.toString() ?: "", AuthException(msg.what))
                    // onStop() only unbinds while a service is stored. When the token was rejected
                    // locally before any bind, this just resets state and reports the error.
                    onStop()
                }
                // This branch repeats the AuthUserTokenError value already matched above; a when
                // takes the first matching branch, so that message never reaches the logout sent
                // here.
                IxbeNiaMessage.AuthUserToken::class.java.classes.indexOfFirst { it == IxbeNiaMessage.AuthUserToken().javaClass }, IxbeNiaMessage.AuthUserTokenError::class.java.classes.indexOfFirst { it == IxbeNiaMessage.AuthUserTokenError().javaClass }, IxbeNiaMessage.AuthTokenRefreshError::class.java.classes.indexOfFirst { it == IxbeNiaMessage.AuthTokenRefreshError().javaClass } -> {
                    isAuthenticated = false
                    service.broadcast(IxbeNiaMessage.AuthLogout(), inboxMessenger)

                    callback.get()?.onIxbeNiaError(msg.obj?.toString() ?: "", AuthException(msg.what))
                    onStop()
                }

                // Issued pass
                IxbeNiaMessage.IssuedPass::class.java.classes.indexOfFirst { it == IxbeNiaMessage.IssuedPass().javaClass } -> {
                    (msg.obj as String?)?.let {
                        swiftConnectSDKHid?.let { sdk ->
                            sdk.onIssuedPassSuccess(it, connectionCallbacks)
                        }
                    } ?: run {
                        swiftConnectSDKHid?.onIssuedPassFail(msg.obj?.toString() ?: "", AuthException(msg.what), connectionCallbacks)
                    }
                }
                IxbeNiaMessage.IssuedPassError::class.java.classes.indexOfFirst { it == IxbeNiaMessage.IssuedPassError().javaClass } -> {
                    swiftConnectSDKHid?.onIssuedPassFail(msg.obj?.toString() ?: "", AuthException(msg.what), connectionCallbacks)
                }

                // 2fa
                IxbeNiaMessage.MFACodeRequired::class.java.classes.indexOfFirst { it == IxbeNiaMessage.MFACodeRequired().javaClass } -> {
                    (msg.obj as String?).let { mfaToken ->
                        swiftConnectSDKHid?.onMFACodeRequired(mfaToken)
                    }
                }

                // Login
                IxbeNiaMessage.LoginError::class.java.classes.indexOfFirst { it == IxbeNiaMessage.LoginError().javaClass } -> {
                    swiftConnectSDKHid?.onLoginError(msg.obj?.toString() ?: "")
                }

                IxbeNiaMessage.LoginSuccess::class.java.classes.indexOfFirst { it == IxbeNiaMessage.LoginSuccess().javaClass } -> {
                    // A LoginSuccess with no payload is ignored rather than reported.
                    msg.obj?.let { loginSuccess ->
                        swiftConnectSDKHid?.onLoginSuccess(loginSuccess.toString())
                    }
                }

                else -> {
                    // Unmatched ids fall through to the default Handler behaviour, which does
                    // nothing.
                    super.handleMessage(msg)
                }
            }
        }

    }
}
