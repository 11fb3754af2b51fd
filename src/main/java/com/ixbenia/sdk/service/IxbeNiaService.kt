/*
 * Runs a bound and startable Android service that keeps one IxbeNiaSession per user token and
 * drives them from client messages. Clients bind, get the messenger's binder, and send Messages
 * whose obj carries the token or payload; the handler routes each to register, unregister or
 * logout. Replies go back through msg.replyTo. processList is the shared registry that every path
 * reads and writes. baseUrl and origoUUID are refreshed from each start or bind intent and copied
 * into sessions made after that, so an intent must arrive before the registration it should
 * affect.
 */
package com.ixbenia.sdk.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.auth0.android.jwt.DecodeException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixbenia.sdk.R
import com.ixbenia.sdk.core.broadcast
import com.ixbenia.sdk.core.di.GlobalDependency
import com.ixbenia.sdk.core.toJson
import timber.log.Timber

class IxbeNiaService : Service() {
    /**
     * Registry of live sessions. The key is the text the session was registered under, so a later
     * disconnect or logout finds it only if its obj's toString gives that exact text.
     */
    private val processList: MutableMap<String, IxbeNiaSession> = mutableMapOf()
    /**
     * Holds the most recently registered session. It is cleared only in onDestroy.
     */
    private var currentSession: IxbeNiaSession? = null
    private var origoUUID: String? = null
    /**
     * True from onCreate until onDestroy.
     */
    private var active: Boolean = false
    /**
     * Its binder is what onBind returns, so every client Message lands in IncomingHandler.
     */
    private val inboxMessenger = Messenger(IncomingHandler())

    private var baseUrl: String? = null

    @SuppressLint("HandlerLeak")
    inner class IncomingHandler : Handler() {

        override fun handleMessage(msg: Message) {
            Timber.i("\t[SERVICE] Incoming message from client (msgId=${msg.what})")
            when (msg.what) {
                // Each branch value is computed by reflection at dispatch time. It is the position
                // of the type's own runtime class among that type's member classes, or -1 if it is
                // not there, and the first branch equal to msg.what is taken.
                IxbeNiaMessage.ServiceConnect::class.java.classes.indexOfFirst { it == IxbeNiaMessage.ServiceConnect().javaClass } -> registerClientWithToken(
                    msg
                )
                IxbeNiaMessage.ServiceConnectWithPayload::class.java.classes.indexOfFirst { it == IxbeNiaMessage.ServiceConnectWithPayload().javaClass } -> registerClient(
                    msg
                )
                IxbeNiaMessage.ServiceDisconnect::class.java.classes.indexOfFirst { it == IxbeNiaMessage.ServiceDisconnect().javaClass } -> unregisterClient(
                    msg
                )
                // Logout order: the session logs out, then unregisterClient stops it, removes it
                // and sends ServiceDisconnected, and only then is AuthLoggedOut sent.
                IxbeNiaMessage.AuthLogout::class.java.classes.indexOfFirst { it == IxbeNiaMessage.AuthLogout().javaClass } -> ask(msg) {
                    it.logout()
                    Timber.i("\t[SERVICE][${it.name}] Session has ended")
                    unregisterClient(msg)
                    msg.replyTo.broadcast(IxbeNiaMessage.AuthLoggedOut())
                }
                else -> super.handleMessage(msg)
            }
        }

    }

    /**
     * Uses obj.toString() as both the session token and the registry key, with no extra info. A
     * token already present is only logged, and the existing session is kept.
     */
    private fun registerClientWithToken(msg: Message) {
        val msgContent = msg.obj
        if (null != msgContent) {
            val token = msgContent.toString()
            val activeSession = processList[token]
            if (null != activeSession) {
                Timber.i("\t[SERVICE][${activeSession.name}] Session already registered")
            } else {
                // IxbeNiaSession throws DecodeException for a token it can't decode. In that case
                // nothing is stored, and the client gets AuthUserTokenError.
                try {
                    val session =
                        IxbeNiaSession(
                            token,
                            emptyMap(),
                            msg.replyTo,
                            baseUrl = baseUrl,
                            origoUUID = origoUUID
                        )
                    currentSession = session
                    processList[token] = currentSession!!
                    Timber.i("\t[SERVICE][${session.name}] Session registered")
                } catch (e: DecodeException) {
                    Timber.e("\t[SERVICE] UserToken is not valid")
                    msg.replyTo.broadcast(IxbeNiaMessage.AuthUserTokenError("UserToken is not valid"))
                }
            }
        } else {
            Timber.w("\t[SERVICE] UserToken can't be empty")
            msg.replyTo.broadcast(IxbeNiaMessage.AuthUserTokenError("UserToken can't be empty"))
        }
    }

    /**
     * Registers from a payload. The raw JSON text is always the registry key, even when the
     * session gets a plain token.
     */
    private fun registerClient(msg: Message) {
        val msgContent = msg.obj
        if (null != msgContent) {
            val userTokenRaw = msgContent.toJson()

            // A JSON payload is kept as session info; anything else is used as a plain token
            var userTokenInfo = HashMap<String, String>()
            // Gson throws JsonSyntaxException when the text is not a JSON object. For example, the
            // raw text "abc" with quotes fails to parse into a map, so the token becomes abc and
            // the info map stays empty. An object such as {"k":"v"} becomes the info map, and the
            // token is null.
            val userToken = try {
                userTokenInfo = Gson().fromJson(userTokenRaw, userTokenInfo.javaClass)
                null
            } catch (e: JsonSyntaxException) {
                userTokenRaw.replace("\"", "")
            }

            val activeSession = processList[userTokenRaw]
            if (null != activeSession) {
                Timber.i("\t[SERVICE][${activeSession.name}] Session already registered")
            } else {
                try {
                    val session =
                        IxbeNiaSession(
                            userToken,
                            userTokenInfo,
                            msg.replyTo,
                            baseUrl = baseUrl,
                            origoUUID = origoUUID
                        )
                    currentSession = session
                    processList[userTokenRaw] = currentSession!!
                    Timber.i("\t[SERVICE][${session.name}] Session registered")
                } catch (e: DecodeException) {
                    Timber.e("\t[SERVICE] UserToken is not valid")
                    msg.replyTo.broadcast(IxbeNiaMessage.AuthUserTokenError("UserToken is not valid"))
                }
            }
        } else {
            Timber.w("\t[SERVICE] UserToken can't be empty")
            msg.replyTo.broadcast(IxbeNiaMessage.AuthUserTokenError("UserToken can't be empty"))
        }
    }

    /**
     * Stops the session before removing it, so its own work ends before the service forgets it. An
     * unknown token is only logged, and no reply is sent.
     */
    internal fun unregisterClient(msg: Message) {
        val msgContent = msg.obj
        if (null != msgContent) {
            val token = msgContent.toString()
            val activeSession = processList[token]
            if (null != activeSession) {
                activeSession.stop()
                processList.remove(token)
                Timber.i("\t[SERVICE][${activeSession.name}] client unregistered (token=${activeSession.name})")
                msg.replyTo.broadcast(IxbeNiaMessage.ServiceDisconnected())
            } else {
                Timber.w("\t[SERVICE] Unable to find the active session")
            }
        } else {
            Timber.w("\t[SERVICE] UserToken can't be empty")
            msg.replyTo.broadcast(IxbeNiaMessage.AuthUserTokenError("UserToken can't be empty"))
        }
    }

    /**
     * Runs task only on a registered session. A missing obj gets an error reply, while an unknown
     * token is just logged.
     */
    private fun ask(msg: Message, task: (IxbeNiaSession) -> Unit) {
        val msgContent = msg.obj
        if (null != msgContent) {
            val token = msgContent.toString()
            val activeSession = processList[token]
            if (null != activeSession) {
                task.invoke(activeSession)
            } else {
                Timber.w("\t[SERVICE] Unable to find the active session")
            }
        } else {
            Timber.w("\t[SERVICE] UserToken can't be empty")
            msg.replyTo.broadcast(IxbeNiaMessage.AuthUserTokenError("UserToken can't be empty"))
        }
    }

    override fun onCreate() {
        // Must come before any GlobalDependency.context lookup in the start and bind callbacks,
        // which the platform calls after onCreate.
        GlobalDependency.init(applicationContext)
        Timber.i("\t[SERVICE] onCreate")
        active = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no baseUrl extra, or no intent at all, it falls back to the api_url resource.
        // origoUUID becomes null when the extra is absent.
        baseUrl = intent?.getStringExtra("baseUrl") ?: GlobalDependency.context.getString(R.string.api_url)
        origoUUID = intent?.getStringExtra("origoUUID")

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Runs when code calls startService on this service as a Context. It takes the same base URL
     * and origoUUID as onStartCommand, and can register a session from a userToken extra.
     */
    override fun startService(service: Intent?): ComponentName? {
        baseUrl = service?.getStringExtra("baseUrl") ?: GlobalDependency.context.getString(R.string.api_url)
        origoUUID = service?.getStringExtra("origoUUID")
        val componentName = super.startService(service)
        val userToken = service?.getStringExtra("userToken")
        if (null != userToken) {
            val activeSession = processList[userToken]
            if (null != activeSession) {
                Timber.i("\t[SERVICE][${activeSession.name}] Session already registered")
            } else {
                try {
                    // Made with fromService = true and no reply messenger, so failures here are
                    // only logged and no client is told.
                    val session = IxbeNiaSession(
                        userToken,
                        emptyMap(),
                        fromService = true,
                        baseUrl = baseUrl,
                        origoUUID = origoUUID
                    )
                    currentSession = session
                    processList[userToken] = currentSession!!
                    Timber.i("\t[SERVICE][${session.name}] Session registered")
                } catch (e: DecodeException) {
                    Timber.e("\t[SERVICE] UserToken is not valid")
                }

            }
        } else {
            Timber.e("\t[SERVICE] No user token for this intent")
        }
        return componentName
    }

    override fun onBind(intent: Intent?): IBinder? {
        Timber.i("\t[SERVICE] onBind")
        // Binding also resets baseUrl and origoUUID, so a bind after a start replaces the values
        // from the start intent.
        baseUrl = intent?.getStringExtra("baseUrl") ?: GlobalDependency.context.getString(R.string.api_url)
        origoUUID = intent?.getStringExtra("origoUUID")
        return inboxMessenger.binder
    }

    override fun onDestroy() {
        // Stops every running session and forgets them
        Timber.i("\t[SERVICE] onDestroy")
        active = false
        currentSession = null
        // Stops every session before clearing the map, so none keeps running after the registry is
        // emptied.
        processList.values.forEach { it.stop() }
        processList.clear()
    }

}
