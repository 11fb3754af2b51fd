/*
 * Wraps a mobile-keys SDK as a component that sets up and holds the keys API, runs endpoint
 * startup, setup, update and unregister transactions, and controls BLE and NFC (HCE) reader
 * scanning. Construction runs initOrigo, which initializes the shared API and registers this
 * instance as its HCE and reader listener, so later calls can assume an initialized API. Each
 * transaction callback sends its outcome to an optional caller callback. If that is absent, it
 * falls back to this class's own callback overrides, which only log, or it broadcasts a message
 * through inboxMessenger. IncomingHandler reads those messages on the main looper and turns them
 * into endPointCallbacks calls. Reader and HCE events are passed to whichever listener was
 * registered last.
 */
package com.ixbenia.sdk.connector

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import androidx.core.content.ContextCompat

import com.assaabloy.mobilekeys.api.DeviceEligibilityException
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.selbevia.origo.OrigoKeysApiFacade
import com.selbevia.origo.OrigoKeysApiFactory
import com.selbevia.origo.api.OrigoApiConfiguration
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysListener
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.OrigoProgressEvent
import com.selbevia.origo.api.OrigoReaderConnectionController
import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.selbevia.origo.api.ble.OrigoBluetoothMode
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningTrigger
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTwistAndGoOpeningTrigger
import com.selbevia.origo.api.hce.OrigoHceConnectionListener
import com.selbevia.origo.api.hce.OrigoNfcConfiguration
import com.ixbenia.sdk.SwiftConnectCallbacks
import com.ixbenia.sdk.SwiftConnectConnectionCallbacks
import com.ixbenia.sdk.SwiftConnectHceConnectionListener
import com.ixbenia.sdk.SwiftConnectReaderConnectionListener
import com.ixbenia.sdk.SwiftConnectRefreshCallbacks
import com.ixbenia.sdk.core.broadcast
import com.ixbenia.sdk.service.IxbeNiaMessage
import com.ixbenia.sdk.service.exception.SwiftConnectErrorHandler

import timber.log.Timber

/**
 * Implements the keys API facade, HCE and reader listeners, and refresh and connection callbacks
 * all at once, so this instance is also the default target when a caller passes null callbacks.
 * lockServiceCode defaults to 2 and goes unchanged into the scan configuration.
 */
internal class SwiftConnectSDKHID(
    private val context: Context,
    private val appID: String,
    private val appDescription: String = "",
    private val endPointCallbacks: SwiftConnectCallbacks,
    private val lockServiceCode: Int = 2
) : Service(), OrigoKeysApiFactory, OrigoKeysApiFacade,
    OrigoHceConnectionListener, OrigoReaderConnectionListener,
    SwiftConnectRefreshCallbacks, SwiftConnectConnectionCallbacks {

    /**
     * Null until registerBleListener is called, and reader events are dropped while it is null.
     */
    private var readerListener: SwiftConnectReaderConnectionListener? = null
    /**
     * Null until registerHceListener is called, and HCE session events are dropped while it is
     * null.
     */
    private var hceConnectionListener: SwiftConnectHceConnectionListener? = null

    /**
     * Assigned in initOrigo from the shared SDK instance, and every mobileKeys access reads
     * through it.
     */
    var mobileKeysApi: OrigoMobileKeysApi? = null
    /**
     * Set to this instance in initOrigo, so the startup completion callback ends up in
     * onStartUpComplete, which only logs.
     */
    lateinit var mobileKeysApiFacade: OrigoKeysApiFacade

    /**
     * Runs during construction, so a failed API initialization throws out of the constructor.
     */
    init {
        initOrigo()
    }

    /**
     * Builds a scan configuration and an API configuration, then initializes the shared API only
     * if it is not already initialized. It then checks that initialization took effect and
     * attaches this instance as listener.
     */
    private fun initOrigo() {
        // Must be assigned before any transaction callback reads mobileKeysApiFacade, because
        // lateinit throws if it is read unset.
        mobileKeysApiFacade = this
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] initOrigo")
        // Three opening triggers are enabled together: tap, twist-and-go and seamless.
        val opening = arrayOf<OrigoOpeningTrigger>(
            OrigoTapOpeningTrigger(context),
            OrigoTwistAndGoOpeningTrigger(context),
            OrigoSeamlessOpeningTrigger()
        )
        val builder: OrigoScanConfiguration.Builder =
            OrigoScanConfiguration.Builder(opening, lockServiceCode)
        // Background scanning is allowed, and dual Bluetooth mode is requested only where the
        // device supports it.
        builder.setAllowBackgroundScanning(true)
            .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL)
        val scanConfiguration = builder.build()
        val origoApiBuilder = OrigoApiConfiguration.Builder()
        origoApiBuilder.setApplicationId(appID).setApplicationDescription(appDescription)
            .setNfcParameters(OrigoNfcConfiguration.Builder().build())
        val origoApiConfiguration = origoApiBuilder.build()
        mobileKeysApi = OrigoMobileKeysApi.getInstance()
        // A null instance skips initialize through the safe call, and an already initialized
        // instance is left as it is, so repeated construction does not re-initialize it.
        if (mobileKeysApi == null || mobileKeysApi?.isInitialized != true) {
            mobileKeysApi?.initialize(
                context,
                origoApiConfiguration,
                scanConfiguration,
                appID
            )
        }
        // Covers both a null instance and an initialize call that did not take effect. Either case
        // aborts construction with an IllegalStateException that carries no message.
        if (mobileKeysApi == null || !mobileKeysApi!!.isInitialized) {
            throw IllegalStateException()
        }
        mobileKeysApi!!.setHceConnectionListener(this)
        mobileKeysApi!!.setReaderConnectionListener(this)
    }

    /**
     * Runs the SDK's startup transaction. Success ends in onStartUpComplete, which only logs.
     * Failure maps the SDK error code to a message and reports it through
     * endPointCallbacks.onError.
     */
    fun applicationStartup() {
        if (mobileKeys != null) {
            // The listener added here only logs the new key count.
            mobileKeys!!.addListener(object : OrigoMobileKeysListener {
                override fun onMobileKeysChanged(keysAmount: Int) {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] applicationStartup onMobileKeysChanged $keysAmount")
                }
            })
            mobileKeys!!.applicationStartup(object : OrigoMobileKeysCallback {
                override fun handleMobileKeysTransactionCompleted() {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] applicationStartup handleMobileKeysTransactionCompleted")
                    mobileKeysApiFacade.onStartUpComplete()
                }

                override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException?) {
                    val errorCode = SwiftConnectErrorHandler.getHIDErrorFromStatus(exception?.errorCode)
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] applicationStartup handleMobileKeysTransactionFailed $errorCode")
                    // Posting to the main looper makes the client's onError run on the main
                    // thread, whichever thread the SDK uses for the failure.
                    Handler(Looper.getMainLooper()).post {
                        val errorMsg = "Application startup failed error=$errorCode"
                        Timber.e(exception, "\t[SDK SERVICE] $errorMsg")
                        endPointCallbacks.onError(errorCode)
                    }
                }
            })
        } else {
            mobileKeysNull("applicationStartup")
        }
    }

    /**
     * Null whenever mobileKeysApi is null, which is why callers test it before starting any
     * transaction.
     */
    override val mobileKeys: OrigoMobileKeys?
        get() = mobileKeysApi?.mobileKeys

    /**
     * initOrigo leaves mobileKeysApi non-null, but the property is public. If it is set to
     * null later, this getter throws a NullPointerException.
     */
    override val readerConnectionController: OrigoReaderConnectionController
        get() {
            Timber.tag("[SwiftConnectSDK]")
                .d("[SwiftConnectSDKHID] getReaderConnectionController")
            return mobileKeysApi!!.origoReaderConnectionController
        }


    /**
     * Read on demand through readerConnectionController, so it reflects the controller's current
     * configuration rather than a copy kept here.
     */
    override val origoScanConfiguration: OrigoScanConfiguration
        get() {
            Timber.tag("[SwiftConnectSDK]")
                .d("[SwiftConnectSDKHID] getOrigoScanConfiguration")
            return readerConnectionController.scanConfiguration
        }

    /**
     * Runs endpoint setup with the issued pass. Results go to connectionCallbacks if given. If
     * not, success goes through onEndpointSetUpComplete and failure is broadcast as
     * MobileKeysTransactionFailed into inboxMessenger.
     */
    fun onIssuedPassSuccess(
        pass: String,
        connectionCallbacks: SwiftConnectConnectionCallbacks?
    ) {
        if (mobileKeysApiFacade.mobileKeys != null) {
            mobileKeysApiFacade.mobileKeys!!.endpointSetup(object : OrigoMobileKeysCallback {
                override fun handleMobileKeysTransactionCompleted() {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] onIssuedPassSuccess endpointSetup handleMobileKeysTransactionCompleted")
                    // let returns Unit when callbacks exist, so the elvis branch runs only for
                    // null callbacks. With callbacks present, onSuccess fires only if setup
                    // reports complete, otherwise nothing is reported.
                    connectionCallbacks?.let {
                        if (isEndpointSetUpComplete) {
                            it.onSuccess()
                        }
                    } ?: onEndpointSetUpComplete()
                }

                override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException?) {
                    val errorCode = SwiftConnectErrorHandler.getHIDErrorFromStatus(exception?.errorCode)
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] onIssuedPassSuccess endpointSetup handleMobileKeysTransactionFailed $errorCode")
                    val error = "Endpoint setup failed error=$errorCode"
                    Timber.e(exception, "\t[SDK SERVICE] \$$error")
                    // onError returns Unit, so the broadcast happens only when connectionCallbacks
                    // is null.
                    connectionCallbacks?.onError(errorCode) ?: broadcast(
                        inboxMessenger, IxbeNiaMessage.MobileKeysTransactionFailed(errorCode)
                    )
                }
            }, pass)
        } else {
            mobileKeysNull("onIssuedPassSuccess")
        }
    }

    /**
     * Makes no SDK call. It passes the message to the callbacks, or broadcasts IssuedPassError
     * when none are given, and IncomingHandler then forwards that to endPointCallbacks.onError.
     */
    fun onIssuedPassFail(
        message: String,
        error: Exception?,
        connectionCallbacks: SwiftConnectConnectionCallbacks?
    ) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onIssuedPassFail $message $error")
        connectionCallbacks?.onError(message) ?: broadcast(
            inboxMessenger, IxbeNiaMessage.IssuedPassError(message)
        )
    }

    /**
     * Removes the endpoint from the SDK. Completion, failure and progress each go to the given
     * callbacks, or else to this class's own onSuccess, onError and onTransactionProgress, which
     * only log.
     */
    fun unregisterEndpoint(callbacks: SwiftConnectConnectionCallbacks?) {
        if (mobileKeys != null) {
            mobileKeys!!.unregisterEndpoint(object : OrigoMobileKeysProgressCallback {
                override fun handleMobileKeysTransactionCompleted() {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] unregisterEndpoint handleMobileKeysTransactionCompleted")
                    callbacks?.onSuccess() ?: onSuccess()
                }

                override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException?) {
                    val errorCode = SwiftConnectErrorHandler.getHIDErrorFromStatus(exception?.errorCode)
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] unregisterEndpoint handleMobileKeysTransactionFailed $errorCode")
                    Timber.d("SwiftConnect SDK", "Unregister endpoint failed error=$errorCode")
                    callbacks?.onError(errorCode) ?: onError(errorCode)
                }

                override fun handleMobileKeysTransactionProgress(progressEvent: OrigoProgressEvent?) {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] unregisterEndpoint handleMobileKeysTransactionProgress ${progressEvent?.progressType()?.name}")
                    callbacks?.onTransactionProgress(progressEvent) ?: onTransactionProgress(
                        progressEvent
                    )
                }
            })
        } else {
            mobileKeysNull("unregisterEndpoint")
        }
    }

    /**
     * Reached from the startup transaction through mobileKeysApiFacade, and it does nothing beyond
     * logging.
     */
    override fun onStartUpComplete() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onStartUpComplete")
    }

    /**
     * Does not call the client directly. It broadcasts EndPointSetUpComplete, and IncomingHandler
     * re-checks setup state before calling onConnectSuccess.
     */
    override fun onEndpointSetUpComplete() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onEndpointSetUpComplete")
        broadcast(inboxMessenger, IxbeNiaMessage.EndPointSetUpComplete())
    }

    /**
     * Maps ENDPOINT_NOT_SETUP to an error message and broadcasts it, which IncomingHandler
     * delivers to onConnectError, not onError.
     */
    override fun endpointNotPersonalized() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] endpointNotPersonalized")
        val error = SwiftConnectErrorHandler.getHIDErrorFromStatus(OrigoMobileKeysApiErrorCode.ENDPOINT_NOT_SETUP)
        Timber.d("SwiftConnect SDK", "Endpoint not personalized error=$error")
        broadcast(inboxMessenger, IxbeNiaMessage.EndPointNotPersonalized(error))
    }

    /**
     * Returns false when mobileKeys is null or when the SDK throws OrigoMobileKeysException, so
     * callers can use it as a plain guard.
     */
    override val isEndpointSetUpComplete: Boolean
        get() {
            return try {
                mobileKeys?.isEndpointSetupComplete ?: false
            } catch (e: OrigoMobileKeysException) {
                Timber.e("SwiftConnect SDK", "isEndpointSetUpComplete() error", e)
                false
            }
        }

    /**
     * Runs the SDK endpoint update. Results go to the given refresh callbacks, or else to this
     * class's own refresh overrides, which only log.
     */
    fun updateApiAction(callback: SwiftConnectRefreshCallbacks?) {
        if (mobileKeys != null) {
            mobileKeys!!.endpointUpdate(object : OrigoMobileKeysProgressCallback {
                override fun handleMobileKeysTransactionCompleted() {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] updateApiAction handleMobileKeysTransactionCompleted")
                    callback?.onRefreshSuccess() ?: onRefreshSuccess()
                }

                override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException?) {
                    // Both branches pass the same mapped message to onRefreshError.
                    // ENDPOINT_NOT_SETUP differs only in being logged at debug level without the
                    // exception.
                    if (exception?.errorCode == OrigoMobileKeysApiErrorCode.ENDPOINT_NOT_SETUP) {
                        Timber.tag("[SwiftConnectSDK]")
                            .d("[SwiftConnectSDKHID] updateApiAction handleMobileKeysTransactionFailed endpoint not set up")
                        val errorCode = SwiftConnectErrorHandler.getHIDErrorFromStatus(exception?.errorCode)
                        callback?.onRefreshError(errorCode) ?: onRefreshError(errorCode)
                    } else {
                        val errorCode = SwiftConnectErrorHandler.getHIDErrorFromStatus(exception?.errorCode)
                        Timber.tag("[SwiftConnectSDK]")
                            .d("[SwiftConnectSDKHID] updateApiAction handleMobileKeysTransactionFailed $errorCode")
                        val error = "Update endpoint failed error=$errorCode"
                        Timber.e(exception, "\t[SDK SERVICE] \$$error")
                        callback?.onRefreshError(errorCode) ?: onRefreshError(errorCode)
                    }

                }

                override fun handleMobileKeysTransactionProgress(progressEvent: OrigoProgressEvent?) {
                    Timber.tag("[SwiftConnectSDK]")
                        .d("[SwiftConnectSDKHID] updateApiAction handleMobileKeysTransactionProgress ${progressEvent?.progressType()?.name}")
                    callback?.onRefreshTransactionProgress(progressEvent)
                        ?: onRefreshTransactionProgress(progressEvent)
                }

            })
        } else {
            mobileKeysNull("updateApiAction")
        }

    }

    /**
     * Uses the platform eligibility check, not the initialized API, so it works without
     * mobileKeys. It throws DeviceEligibilityException instead of returning false when the check
     * itself fails.
     */
    @Throws(DeviceEligibilityException::class)
    fun checkNfcEligibility(context: Context): Boolean {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] checkNfcEligibility")
        return MobileKeysApi.checkEligibility(context).nfcVerified()
    }

    @Throws(DeviceEligibilityException::class)
    fun checkBleEligibility(context: Context): Boolean {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] checkBleEligibility")
        return MobileKeysApi.checkEligibility(context).bleVerified()
    }

    /**
     * Replaces any earlier HCE listener, since only one is held at a time.
     */
    fun registerHceListener(
        hceConnectionListener: SwiftConnectHceConnectionListener
    ) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] registerHceListener")
        this.hceConnectionListener = hceConnectionListener
    }

    /**
     * Replaces any earlier reader listener, since only one is held at a time.
     */
    fun registerBleListener(readerListener: SwiftConnectReaderConnectionListener
    ) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] registerBleListener")
        this.readerListener = readerListener

    }

    /**
     * Posts to the main looper so that endPointCallbacks runs on the main thread. onLoginError
     * below does the same.
     */
    fun onMFACodeRequired(token: String?) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onMFACodeRequired")
        Handler(Looper.getMainLooper()).post { endPointCallbacks.onMFACodeRequired(token) }
    }

    fun onLoginError(error: String) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onLoginError $error")
        Handler(Looper.getMainLooper()).post { endPointCallbacks.onError(error) }
    }

    /**
     * The token is not used or stored, and success is only logged.
     */
    fun onLoginSuccess(token: String) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onLoginSuccess")
        Handler(Looper.getMainLooper()).post { Timber.i("\t[SERVICE] onLoginSuccess") }
    }

    fun deactivateKey(key: OrigoMobileKey) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] deactivateKey $key")
        mobileKeys?.let { deactivateKey(key) } ?: mobileKeysNull("deactivateKey")
    }

    fun activateKey(key: OrigoMobileKey) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] activateKey $key")
        mobileKeys?.let { activateKey(key) } ?: mobileKeysNull("activateKey")
    }

    /**
     * Shared fallback for transactions started while mobileKeys is null. The calling method's name
     * appears only in the log, and the client gets a generic error on the main thread.
     */
    private fun mobileKeysNull(calling: String) {
        Timber.tag("[SwiftConnectSDK]")
            .e("[SwiftConnectSDKHID] $calling mobileKeys is null")
        Handler(Looper.getMainLooper()).post {
            endPointCallbacks.onError(
                "Unable to perform mobile keys transaction because mobile keys is null"
            )
        }
    }

    /**
     * HCE session events go straight to the registered listener without any state being kept here.
     */
    override fun onHceSessionOpened() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onHceSessionOpened")
        hceConnectionListener?.onHceSessionOpened()
    }

    override fun onHceSessionClosed(status: Int) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onHceSessionClosed $status")
        hceConnectionListener?.onHceSessionClosed(status)
    }

    override fun onHceSessionInfo(origoReaderConnectionInfoType: OrigoReaderConnectionInfoType) {
        Timber.tag("[SwiftConnectSDK]")
            .d("[SwiftConnectSDKHID] onHceSessionInfo $origoReaderConnectionInfoType")
        hceConnectionListener?.onHceSessionInfo(origoReaderConnectionInfoType)
    }

    /**
     * A non-null notification means BLE plus HCE and requires the Bluetooth or location
     * permissions checked in hasLocationPermissions. A null notification means HCE only and
     * requires the NFC permission. For example, a call with a notification but no BLUETOOTH_SCAN
     * on API 31 reports the "Nearby access" error and starts nothing.
     */
    fun startScanning(notification: Notification?) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] startScanning")
        if ((notification != null && hasLocationPermissions()) || (notification == null && hasNFCPermissions())) {
            // HCE is enabled in both permitted cases. Foreground BLE scanning starts only when a
            // notification is supplied, because the controller takes it for a foreground scan.
            readerConnectionController.enableHce()
            Timber.d("[SwiftConnectSDKHID] startScanning HCE")
            notification?.let {
                Timber.d("[SwiftConnectSDKHID] startScanning BLE")
                readerConnectionController.startForegroundScanning(notification)
            } ?: Timber.i("\t[SERVICE]if you want to use ble notification mustn't be null")
        } else {
            Handler(Looper.getMainLooper()).post {
                endPointCallbacks.onError("Nearby access is required to open locks")
            }
        }
    }


    /**
     * Stops BLE scanning and disables HCE unconditionally, whichever of them startScanning
     * actually enabled.
     */
    fun stopScanning() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] stopScanning")
        readerConnectionController.stopScanning()
        readerConnectionController.disableHce()
    }

    /**
     * Checks only the NFC permission, and this is the sole requirement for HCE-only scanning.
     */
    private fun hasNFCPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.NFC) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * On API 31 and above, all three of BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT
     * are required.
     */
    private fun hasLocationPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Below API 31, either coarse or fine location passes at first. On API 28, coarse
            // alone gives true.
            var hasLocationPermissions = (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
            // From API 29, fine location is also required, so on API 30 coarse alone gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hasLocationPermissions = hasLocationPermissions && (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
            }
            return hasLocationPermissions
        }
    }

    /**
     * Reader events are passed on unchanged. If no listener is registered they are only logged.
     */
    override fun onReaderConnectionOpened(reader: OrigoReader, type: OrigoOpeningType) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onReaderConnectionOpened $reader type=$type")
        readerListener?.onReaderConnectionOpened(reader, type)
    }

    override fun onReaderConnectionClosed(reader: OrigoReader, result: OrigoOpeningResult) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onReaderConnectionClosed $reader result=$result")
        readerListener?.onReaderConnectionClosed(reader, result)
    }

    override fun onReaderConnectionFailed(
        reader: OrigoReader,
        type: OrigoOpeningType,
        status: OrigoOpeningStatus
    ) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onReaderConnectionFailed $reader type=$type status=$status")
        readerListener?.onReaderConnectionFailed(reader, type, status)
    }

    /**
     * This override and the five after it are the fallback targets for transactions started with
     * null callbacks, and they only log.
     */
    override fun onRefreshSuccess() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onRefreshSuccess")
    }

    override fun onRefreshError(message: String) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onRefreshError $message")
    }

    override fun onRefreshTransactionProgress(progressEvent: OrigoProgressEvent?) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onRefreshTransactionProgress ${progressEvent?.progressType()}")
    }

    override fun onSuccess() {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onSuccess delete success")
    }

    override fun onError(message: String) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onError delete error $message")
    }

    override fun onTransactionProgress(progressEvent: OrigoProgressEvent?) {
        Timber.tag("[SwiftConnectSDK]").d("[SwiftConnectSDKHID] onTransactionProgress delete progress ${progressEvent?.progressType()}")
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Target that the broadcast calls in this class pass their messages to. Its IncomingHandler
     * runs on the main looper, so messages are handled on the main thread. It is initialized after
     * the init block, which does not use it.
     */
    private val inboxMessenger = Messenger(IncomingHandler())

    /**
     * The handler is an inner class because it reads isEndpointSetUpComplete and endPointCallbacks
     * from the enclosing instance.
     */
    @SuppressLint("HandlerLeak")
    inner class IncomingHandler : Handler(Looper.getMainLooper()) {

        // Message ids are the index of each message type among its class's nested classes
        override fun handleMessage(msg: Message) {
            // msg.what is logged before matching, so messages that match no branch still show up
            // in the log.
            Timber.i("\t[SERVICE] Incoming message from client (msgId=" + msg.what + ")")
            // Each branch compares msg.what against an id computed at handling time by reflection
            // over the message class.
            when (msg.what) {
                IxbeNiaMessage.IssuedPassError::class.java.classes.indexOf(IxbeNiaMessage.IssuedPassError::class.java) -> {
                    // A null msg.obj is reported as an empty string instead of being skipped. The
                    // two other onError branches below do the same.
                    val errorMessage = msg.obj?.toString() ?: ""
                    endPointCallbacks.onError(errorMessage)
                }

                IxbeNiaMessage.EndPointInitializeError::class.java.classes.indexOf(
                    IxbeNiaMessage.EndPointInitializeError::class.java
                ) -> {
                    val errorMessage = msg.obj?.toString() ?: ""
                    endPointCallbacks.onError(errorMessage)
                }

                // Setup state is re-checked when the message arrives. If it no longer reports
                // complete, the message is dropped and the client is not notified.
                IxbeNiaMessage.EndPointSetUpComplete::class.java.classes.indexOf(
                    IxbeNiaMessage.EndPointSetUpComplete::class.java
                ) -> if (isEndpointSetUpComplete) {
                    endPointCallbacks.onConnectSuccess()
                }

                IxbeNiaMessage.MobileKeysTransactionFailed::class.java.classes.indexOf(
                    IxbeNiaMessage.MobileKeysTransactionFailed::class.java
                ) -> {
                    val errorMessage = msg.obj?.toString() ?: ""
                    endPointCallbacks.onError(errorMessage)
                }

                // The only branch that goes to onConnectError, which keeps a non-personalized
                // endpoint apart from general errors.
                IxbeNiaMessage.EndPointNotPersonalized::class.java.classes.indexOf(
                    IxbeNiaMessage.EndPointNotPersonalized::class.java
                ) -> {
                    val errorMessage = msg.obj?.toString() ?: ""
                    endPointCallbacks.onConnectError(errorMessage)
                }
                else -> {
                    // The base Handler.handleMessage does nothing, so ids that match no branch are
                    // ignored.
                    super.handleMessage(msg)
                }
            }
        }
    }

}
