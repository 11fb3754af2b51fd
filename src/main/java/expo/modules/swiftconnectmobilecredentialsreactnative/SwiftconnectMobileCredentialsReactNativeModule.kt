/*
 * Bridges a JavaScript layer to a mobile-credential client through an Expo module. JavaScript
 * calls the functions declared in definition(), and each one works on swiftConnectSDK. Results
 * reach JavaScript as "onSwiftChange" events, not as return values. Each event is a bundle holding
 * one string key and one string value, built by sendToRN. The "init" function must complete before
 * any other function, because it assigns the lateinit client on the UI thread and then connects
 * it. The module is also passed to the client's constructor, and it forwards session and error
 * callbacks as further events; its activity lifecycle hooks only log.
 */
package expo.modules.swiftconnectmobilecredentialsreactnative

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoProgressEvent
import com.selbevia.origo.api.OrigoProgressType
import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.ixbenia.sdk.SwiftConnectCallbacks
import com.ixbenia.sdk.SwiftConnectClientCallback
import com.ixbenia.sdk.SwiftConnectConnectionCallbacks
import com.ixbenia.sdk.SwiftConnectHceConnectionListener
import com.ixbenia.sdk.SwiftConnectRefreshCallbacks
import com.ixbenia.sdk.connector.SwiftConnectLifecycleClient
import expo.modules.core.interfaces.ReactActivityLifecycleListener
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import timber.log.Timber

@Suppress("DEPRECATION")
class SwiftconnectMobileCredentialsReactNativeModule : Module(), SwiftConnectClientCallback,
  SwiftConnectHceConnectionListener, ReactActivityLifecycleListener {

  /**
   * Assigned only inside the block that "init" posts with runOnUiThread. Any function that reads
   * it before that block has run throws UninitializedPropertyAccessException.
   */
  lateinit var swiftConnectSDK: SwiftConnectLifecycleClient
  private var credentials: List<OrigoMobileKey> = listOf()
  /**
   * Set by signInWithEmailPassword; none of the code here reads it.
   */
  lateinit var emailPass: Map<String, String>
  /**
   * Set by signInWithJWT and read by addPass. Calling addPass before signInWithJWT throws
   * UninitializedPropertyAccessException.
   */
  lateinit var jwt: String
  lateinit var idToken: String
  /**
   * Throws IllegalArgumentException whenever the app has no React context, so every NFC check and
   * the client construction depend on one being present.
   */
  private val reactContext: Context
    get() = appContext.reactContext ?: throw IllegalArgumentException("Required value was null.")

  override fun definition() = ModuleDefinition {
    Name("SwiftconnectMobileCredentialsReactNative")
    Events("onSwiftChange")
    // With no current activity, the safe call skips the whole block, so no client is created and
    // no event is sent.
    Function("init") { baseUrl: String, applicationID: String, origoUUID: String, origoAppDescription: String ->
      Timber.tag("[SdkRnExampleModule]").d("definition()")
      activity?.runOnUiThread {
        swiftConnectSDK = init(baseUrl, applicationID, origoUUID, origoAppDescription)
        connect()
      }
    }

    Function("signInWithEmailPassword") { email: String, password: String ->
      Timber.tag("[SdkRnExampleModule]").d("signInWithEmailPassword()")
      // Only stores the credentials and reports success at once; the client is not contacted here.
      emailPass = mapOf("email" to email, "password" to password, "login_type" to "email_password")
      sendToRN("signInWithSuccess", true.toString())
    }

    Function("signInWithJWT") { token: String ->
      Timber.tag("[SdkRnExampleModule]").d("signInWithJWT()")
      // Only stores the token. The credential request that uses it happens later, in addPass.
      jwt = token
      sendToRN("signInWithSuccess", true.toString())
    }

    Function("signInWithIDToken") { token: String ->
      Timber.tag("[SdkRnExampleModule]").d("signInWithIDToken()")
      idToken = token
      // The map always holds exactly two entries: the token, and login_type "openid".
      val map = mapOf("token" to token, "login_type" to "openid")
      // Credentials are created with the token when the client holds none; otherwise JS is told
      // that they exist.
      if (swiftConnectSDK.credentials == null) {
        createCredentialsIdToken(map)
      } else {
        sendToRN("CREDS_EXIST", true.toString())
      }
    }

    Function("isEndPointInitialized") {
      // Sends the flag as the string "true" or "false" under the same key that the function uses
      // as its name.
      if (swiftConnectSDK.isEndpointSetupCompleted) sendToRN(
        "isEndPointInitialized",
        true.toString()
      ) else sendToRN("isEndPointInitialized", false.toString())
    }

    Function("refreshCredentials") {
      Timber.tag("[SdkRnExampleModule]").d("refreshCredentials()")
      refreshCredentials()
    }

    Function("signOut") {
      Timber.tag("[SdkRnExampleModule]").d("signOut()")
      // Only disconnects the client. The stored jwt, idToken and emailPass keep their values.
      swiftConnectSDK.disconnect()
    }

    Function("deleteCredentials") {
      Timber.tag("[SdkRnExampleModule]").d("deleteCredentials()")
      deleteCredentials()
    }

    Function("startScanning") {
      Timber.tag("[SdkRnExampleModule]").d("startScanning()")
      swiftConnectSDK.startScanning(null)
    }

    Function("stopScanning") {
      Timber.tag("[SdkRnExampleModule]").d("stopScanning()")
      swiftConnectSDK.stopScanning()
    }

    Function("checkSensors") {
      Timber.tag("[SdkRnExampleModule]").d("checkSensors()")
      checkSensors()
    }

    Function("addPass") {
      Timber.tag("[SdkRnExampleModule]").d("addPass()")
      // Bound to the main looper, so the delayed block runs on the UI thread. Each call creates a
      // new handler.
      val handler = Handler(Looper.getMainLooper())
      // When the client is connected, it is disconnected and reconnected before credentials are
      // requested. Otherwise credentials are requested straight away with the stored jwt.
      if (swiftConnectSDK.isConnected) {
        swiftConnectSDK.disconnect()
        connectSDK()
        // Give the reconnect time to finish before requesting credentials
        handler.postDelayed({
          createCredentialsJWT(jwt)
          // Clears anything else still queued on this call's handler once the request has been
          // made.
          handler.removeCallbacksAndMessages(null)
        }, 3000L)
      } else {
        createCredentialsJWT(jwt)
      }
    }

    Function("getPasses") {
      Timber.tag("[SdkRnExampleModule]").d("getPasses()")
      loadCredentials()
    }

    Function("canAddNewPass") {
      Timber.tag("[SdkRnExampleModule]").d("canAddNewPass()")
      // Null when the client holds no credentials object.
      val keys = swiftConnectSDK.credentials?.listMobileKeys()
      // "true" when there is no key list or the list is empty; one or more keys gives "false".
      sendToRN("canAddNewPass", (keys.isNullOrEmpty()).toString())
    }

    Function("checkWalletAvailability") {
      Timber.tag("[SdkRnExampleModule]").d("checkWalletAvailability()")
      // Both checks must pass. A device with no NFC adapter yields false from each check, so the
      // event reports "false".
      val isWalletAvailable = isNfcEnabled() && isSecuredNfcEnabled()
      if (isWalletAvailable) sendToRN(
        "checkWalletAvailability",
        true.toString()
      ) else sendToRN("checkWalletAvailability", false.toString())
    }
  }

  /**
   * Builds the client without connecting it. The current activity is cast to LifecycleOwner, so
   * the cast throws if that activity is not one. The module itself is passed as the callback
   * argument.
   */
  internal fun init(
    baseUrl: String,
    applicationID: String,
    origoUUID: String,
    origoAppDescription: String
  ): SwiftConnectLifecycleClient {
    Timber.d("[SwiftConnectSDK] init()")
    val lifecycleOwner = activity as LifecycleOwner
    val client = SwiftConnectLifecycleClient(
      lifecycleOwner,
      reactContext,
      this,
      baseUrl,
      applicationID,
      origoUUID,
      origoAppDescription,
    )
    Timber.d("[SwiftConnectSDK] init func after client initlaize")
    return client
  }

  /**
   * getDefaultAdapter returns null on devices without NFC, and the elvis turns that case into
   * false.
   */
  fun isSecuredNfcEnabled(): Boolean = NfcAdapter.getDefaultAdapter(reactContext)
    ?.isSecureNfcEnabled ?: false

  private fun isNfcEnabled(): Boolean = NfcAdapter.getDefaultAdapter(reactContext)
    ?.isEnabled ?: false

  /**
   * Entry point used by "init". addPass calls connectSDK directly instead.
   */
  internal fun connect() {
    connectSDK()
  }

  private fun connectSDK() {
    // Each outcome maps to its own event key: onConnectError, onConnectSuccess, connectOnError or
    // onMFACodeRequired. The MFA token is not forwarded; JavaScript gets a fixed text.
    swiftConnectSDK.connect(object : SwiftConnectCallbacks {
      override fun onConnectError(message: String) {
        Timber.d("[SwiftConnectSDK] connectSDK onConnectError $message")
        sendToRN("onConnectError", message)
      }

      override fun onConnectSuccess() {
        Timber.d("[SwiftConnectSDK] connectSDK onConnectSuccess")
        sendToRN("onConnectSuccess", "true")
      }

      override fun onError(message: String) {
        Timber.d("[SwiftConnectSDK] connectSDK onError $message")
        sendToRN("connectOnError", message)
      }

      override fun onMFACodeRequired(token: String?) {
        Timber.d("[SwiftConnectSDK] connectSDK onMFACodeRequired")
        sendToRN("onMFACodeRequired", "connectSDK onMFACodeRequired")
      }
    })
  }

  /**
   * Success sends two events in order: REFRESH_SUCCESS with "true", then onRefreshSuccess carrying
   * whether any mobile key now exists.
   */
  private fun refreshCredentials() {
    Timber.d("[SwiftConnectSDK] connectSDK")
    swiftConnectSDK.refreshCredentials(object : SwiftConnectRefreshCallbacks {
      override fun onRefreshError(message: String) {
        Timber.d("[SwiftConnectSDK] refreshCredentials onRefreshError $message")
        sendToRN("onRefreshError", message)
      }

      override fun onRefreshSuccess() {
        Timber.d("[SwiftConnectSDK] refreshCredentials onRefreshSuccess")
        sendToRN("REFRESH_SUCCESS", true.toString())
        sendToRN("onRefreshSuccess", haveCredentials().toString())
      }

      @Suppress("LongMethod")
      override fun onRefreshTransactionProgress(event: OrigoProgressEvent?) {
        // A null event is only logged, and nothing reaches JavaScript.
        if (event == null) {
          Timber.d("[SwiftConnectSDK] onRefreshTransactionProgress event null")
          return
        }
        event.progressType()?.let {
          Timber.d("[SwiftConnectSDK] onRefreshTransactionProgress $it")
        }

        // This branch only logs. The event sent below carries the enum name, for example
        // MOBILE_KEY_ISSUE arriving as refreshName = "MOBILE_KEY_ISSUE".
        when (event.progressType()) {
          OrigoProgressType.ENDPOINT_SETUP -> Timber.d("[SwiftConnectSDK] onRefreshTransactionProgress ENDPOINT_SETUP")
          OrigoProgressType.ENDPOINT_TEARDOWN -> Timber.d("[SwiftConnectSDK]vonRefreshTransactionProgress ENDPOINT_TEARDOWN")
          OrigoProgressType.ENDPOINT_UPDATE -> Timber.d("[SwiftConnectSDK] onRefreshTransactionProgress ENDPOINT_UPDATE")
          OrigoProgressType.MOBILE_KEY_ISSUE -> Timber.d("[SwiftConnectSDK]vonRefreshTransactionProgress MOBILE_KEY_ISSUE")
          OrigoProgressType.MOBILE_KEY_UPDATE -> Timber.d("[SwiftConnectSDK]vonRefreshTransactionProgress MOBILE_KEY_UPDATE")
          OrigoProgressType.MOBILE_KEY_REVOKE -> Timber.d("[SwiftConnectSDK]vonRefreshTransactionProgress MOBILE_KEY_REVOKE")
          OrigoProgressType.UNKNOWN -> Timber.d("[SwiftConnectSDK]vonRefreshTransactionProgress ${event.progressType()}")
          null -> Unit
        }

        // A null progress type sends no event.
        event.progressType()?.let {
          sendToRN("refreshName", it.name)
        }
      }
    })
  }

  /**
   * Every event shares the name "onSwiftChange", so JavaScript tells them apart by the single key.
   * For example, sendToRN("NFC", "true") delivers the bundle {NFC: "true"}.
   */
  fun sendToRN(key: String, message: String) {
    val event = Bundle()
    event.putString(key, message)
    sendEvent("onSwiftChange", event)
  }

  private fun createCredentials(payload: Map<String, String>) {
    Timber.d("[SwiftConnectSDK] createCredentials")

    swiftConnectSDK.createCredentials(payload, object : SwiftConnectConnectionCallbacks {
      override fun onError(message: String) {
        Timber.d("[SwiftConnectSDK] createCredentials onError $message")
        sendToRN("createCredentialsOnError", message)
      }

      override fun onSuccess() {
        Timber.d("[SwiftConnectSDK] createCredentials onSuccess")
        sendToRN("createCredentialsOnSuccess", "true")
      }

      override fun onTransactionProgress(event: OrigoProgressEvent?) {
        event?.let {
          Timber.d("[SwiftConnectSDK] createCredentials onTransactionProgress ${it.progressType()}")
          sendToRN("createCredentialsOnTransactionProgress", it.progressType().name)
        } ?: Timber.d("[SwiftConnectSDK] createCredentials onTransactionProgress event null")
      }
    })
  }

  /**
   * Uses the same three event keys as createCredentialsIdToken, so JavaScript cannot tell from the
   * events which path created the credentials.
   */
  internal fun createCredentialsJWT(token: String) {
    Timber.d("[SwiftConnectSDK] createCredentials")
    swiftConnectSDK.createCredentials(token, object : SwiftConnectConnectionCallbacks {
      override fun onError(message: String) {
        Timber.d("[SwiftConnectSDK] createCredentials onError $message")
        sendToRN("createCredentialsOnError", message)
      }

      override fun onSuccess() {
        Timber.d("[SwiftConnectSDK] createCredentials onSuccess")
        sendToRN("createCredentialsOnSuccess", "true")
      }

      override fun onTransactionProgress(event: OrigoProgressEvent?) {
        event?.let {
          Timber.d("[SwiftConnectSDK] createCredentials onTransactionProgress ${it.progressType()}")
          sendToRN("createCredentialsOnTransactionProgress", it.progressType().name)
        } ?: Timber.d("[SwiftConnectSDK] createCredentials onTransactionProgress event null")
      }
    })
  }

  /**
   * Receives the two-entry map built in signInWithIDToken, and only when the client held no
   * credentials.
   */
  private fun createCredentialsIdToken(payload: Map<String, String>) {
    Timber.d("[SwiftConnectSDK] createCredentials openid")

    swiftConnectSDK.createCredentials(payload, object : SwiftConnectConnectionCallbacks {
      override fun onError(message: String) {
        Timber.d("[SwiftConnectSDK] createCredentials openid onError $message")
        sendToRN("createCredentialsOnError", message)
      }

      override fun onSuccess() {
        Timber.d("[SwiftConnectSDK] createCredentials openid onSuccess")
        sendToRN("createCredentialsOnSuccess", "true")
      }

      override fun onTransactionProgress(event: OrigoProgressEvent?) {
        event?.let {
          Timber.d("[SwiftConnectSDK] createCredentials openid onTransactionProgress ${it.progressType()}")
          sendToRN("createCredentialsOnTransactionProgress", it.progressType().name)
        } ?: Timber.d("[SwiftConnectSDK] createCredentials openid onTransactionProgress event null")
      }
    })
  }

  /**
   * Reports through its own keys: deleteCredentialsOnError, deleteCredentialsOnSuccess, and the
   * progress type name under deleteCredentialsOnTransactionProgress.
   */
  private fun deleteCredentials() {
    Timber.d("[SwiftConnectSDK] connectSDK")
    swiftConnectSDK.deleteCredentials(object : SwiftConnectConnectionCallbacks {
      override fun onError(message: String) {
        Timber.d("[SwiftConnectSDK] deleteCredentials onError $message")
        sendToRN("deleteCredentialsOnError", message)
      }

      override fun onSuccess() {
        Timber.d("[SwiftConnectSDK] deleteCredentials onSuccess")
        sendToRN("deleteCredentialsOnSuccess", "true")
      }

      // A null event is logged and dropped, with no event sent.
      override fun onTransactionProgress(event: OrigoProgressEvent?) {
        if (event == null) {
          Timber.d("[SwiftConnectSDK] onTransactionProgress event null")
          return
        }
        Timber.d("[SwiftConnectSDK] deleteCredentials onTransactionProgress ${event.progressType().name}")
        sendToRN("deleteCredentialsOnTransactionProgress", event.progressType().name)
      }
    })
  }

  /**
   * Returns false when the credentials object is null, when its key list is null, or when the list
   * is empty. Otherwise it returns true.
   */
  private fun haveCredentials(): Boolean {
    Timber.tag("[SdkRnExampleModule]")
      .d(swiftConnectSDK.credentials?.listMobileKeys().toString())
    Timber.tag("[SdkRnExampleModule]").d(swiftConnectSDK.credentials.toString())
    return swiftConnectSDK.credentials?.listMobileKeys()?.isNotEmpty() ?: false
  }

  /**
   * Sends two separate events, one per key, each with "true" or "false".
   */
  fun checkSensors() {
    sendToRN("NFC", isNfcEnabled().toString())
    sendToRN("Secure_NFC", isSecuredNfcEnabled().toString())
  }

  /**
   * Sends the key list's toString, so an empty list arrives as "[]". If the credentials or the
   * list is null, the value is an empty string. The elvis branch runs only when credentials is
   * null, because the let block ends in a Unit value.
   */
  private fun loadCredentials() = swiftConnectSDK.credentials?.let {
    Timber.tag("[SdkRnExampleModule]").d("getPasses() ---- ${it.listMobileKeys()?.size}")
    val mobileKeys = it.listMobileKeys()
    if (mobileKeys != null) {
      sendToRN("getPasses", mobileKeys.toString())
    } else {
      Timber.e("[SdkRnExampleModule] Mobile keys are null")
      sendToRN("getPasses", "")
    }
  } ?: Timber.e("[SdkRnExampleModule] Credentials are null").also { sendToRN("getPasses", "") }

  override fun onIxbeNiaError(text: String, e: Exception?) {
    // Chooses the message by precedence: the exception's localized message, then its plain
    // message, then the supplied text. For example, a null exception sends the text itself.
    val message = e?.localizedMessage ?: e?.message ?: text
    Timber.d("[SwiftConnectSDK] onIxbeNiaError $text $e")
    sendToRN("onIxbeNiaError", message)
  }

  override fun onHceSessionOpened() {
    Timber.d("[SwiftConnectSDK] onHceSessionOpened()")
    sendToRN("onHceSessionOpened", "true")
  }

  override fun onHceSessionClosed(code: Int) {
    Timber.d("[SwiftConnectSDK] onHceSessionClosed $code")
    // The close code is only logged; JavaScript always receives "true".
    sendToRN("onHceSessionClosed", "true")
  }

  override fun onHceSessionInfo(info: OrigoReaderConnectionInfoType?) {
    Timber.d("[SwiftConnectSDK] onHceSessionInfo` ${info?.name}")
    // A null info arrives as an empty string.
    sendToRN("onHceSessionInfo", info?.name ?: "")
  }

  /**
   * The lifecycle hooks call through to the super method and then only log.
   */
  override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    super.onCreate(activity, savedInstanceState)
    Timber.tag("[SdkRnExampleReactActivityLifecycleListener]").d("onCreate")
  }

  override fun onResume(activity: Activity?) {
    super.onResume(activity)
    Timber.tag("[SdkRnExampleModule]").d("onResume")
  }

  override fun onPause(activity: Activity?) {
    super.onPause(activity)
    Timber.tag("[SdkRnExampleModule]").d("onPause")
  }

  /**
   * Null whenever no activity is attached. Callers in this class either use a safe call or run
   * inside a block that has already checked for one.
   */
  private val activity: Activity?
    get() = appContext.currentActivity

}
