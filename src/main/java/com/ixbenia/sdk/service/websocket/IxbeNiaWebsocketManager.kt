/*
 * Keeps one OkHttp WebSocket to the server's /sockets endpoint and forwards its events to an
 * IxbeNiaMessageListener. The constructor builds a wss URL from the base URL and source id, then
 * builds the client and the authorized request once. connect opens the socket, and the listener
 * from createListener stores the socket, sets isConnect and resets connectNum on a 101 open.
 * Failures and non-101 opens call reconnect, which sleeps five seconds on the calling thread
 * before retrying. sendMessage and close act only while isConnect is true, since webSocket is
 * lateinit and is assigned only in onOpen.
 */
package com.ixbenia.sdk.service.websocket

import com.ixbenia.sdk.core.di.SessionDependency
import com.ixbenia.sdk.utils.withBearerAuthTokenPrefix

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import timber.log.Timber

class IxbeNiaWebsocketManager(
    baseUrl: String,
    sourceId: String,
    token: String,
    private var messageListener: IxbeNiaMessageListener,
) {
    /**
     * Only token and baseUrl are passed in; init reads dep.baseUrl back to build the socket URL.
     */
    private val dep = SessionDependency(token, null, baseUrl, null)

    private var serverUrl: String

    var client: OkHttpClient? = null
    private var request: Request
    private var isConnect = false
    private var connectNum = 0
    private lateinit var webSocket: WebSocket

    companion object {
        private val TAG = "IxbeNiaWebsocketManager"
        /**
         * reconnect allows attempts while connectNum is 0 through 5, so up to six in a row.
         */
        private const val MAX_RECONNECT_COUNT = 5
        private const val RECONNECT_DELAY_MILLIS = 5000
    }

    init {
        if (sourceId.isEmpty()) {
            Timber.e("[IxbeNiaWebsocketManager] sourceId shouldn't be empty")
        }
        // replace swaps each occurrence of "https", so an https base becomes wss, while an http
        // base is left unchanged.
        serverUrl =
            dep.baseUrl.replace("https", "wss", false) + "/sockets" + "/?source-id=" + sourceId + "&" + "object=credential&operation=edit&select=display_name,entity_status&offset=0"
        // Both timeouts are three minutes, so a stalled connection attempt can take that long to
        // reach onFailure.
        client = OkHttpClient.Builder().readTimeout(3, TimeUnit.MINUTES).connectTimeout(3, TimeUnit.MINUTES).build()
        request = Request.Builder().url(serverUrl).addHeader("Accept", "application/vnd.swiftconnect.v2+json")
            .addHeader("Authorization", token.withBearerAuthTokenPrefix()).build()
    }

    //create web socket
    fun connect() {
        // This guard blocks a second socket while one is open, but a socket still mid-handshake
        // does not count as open yet.
        if (isConnect()) {
            Timber.tag(TAG).i("web socket connected")
            return
        }
        if (client != null) {
            // The returned WebSocket is ignored here; the field is set later in onOpen.
            client!!.newWebSocket(request, createListener())
        } else {
            Timber.tag(TAG).e("Cannot connet to the websocket because the okhttp client is null")
        }
    }


    //reconnect after a 5 second delay, until the attempt limit is reached
    fun reconnect() {
        // connectNum is reset by a successful connect, so the limit counts the attempts since then.
        if (connectNum <= MAX_RECONNECT_COUNT) {
            try {
                // This blocks whichever thread calls reconnect for five seconds, including the
                // listener callbacks below.
                Thread.sleep(RECONNECT_DELAY_MILLIS.toLong())
                // Incremented after the sleep, so an interrupted sleep does not count as an attempt,
                // and before connect, so the reset of a quick open is not undone.
                connectNum++
                connect()
            } catch (e: InterruptedException) {
                // An interrupted wait ends this retry chain without calling connect.
                e.printStackTrace()
            }
        } else {
            Timber.tag(TAG).i("reconnect over 5,please check url or network")
        }
    }


    // whether the socket is currently open
    private fun isConnect(): Boolean {
        return isConnect
    }

    // to send message to server
    fun sendMessage(text: String): Boolean {
        // Returns false without touching webSocket when the socket is not open; otherwise it
        // returns OkHttp's send result, which is false when the socket is closing or cannot queue
        // the text.
        if (!isConnect()) {
            return false
        }
        return webSocket.send(text)
    }

    fun sendMessage(byteString: ByteString): Boolean {
        if (!isConnect()) {
            return false
        }
        return webSocket.send(byteString)
    }

    // disconnect websocket
    fun close() {
        if (isConnect()) {
            // Code 1000 is the normal-closure status; isConnect is cleared only once the
            // listener's close callbacks run.
            webSocket.close(1000, "The client actively closes the connection ")
        }
    }


    private fun createListener(): WebSocketListener {
        return object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                Timber.tag(TAG).d("open:$response")
                this@IxbeNiaWebsocketManager.webSocket = webSocket
                // 101 is Switching Protocols, the status of a successful WebSocket handshake.
                isConnect = response.code == 101
                if (!isConnect) {
                    reconnect()
                } else {
                    Timber.tag(TAG).i("connect success.")
                    connectNum = 0
                    messageListener.onSocketConnectSuccess()
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                messageListener.onSocketMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                // Binary frames reach the listener as base64 text, so one callback serves both
                // frame kinds.
                messageListener.onSocketMessage(bytes.base64())
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                isConnect = false
                // Both onClosing and onClosed notify, so one shutdown can call onSocketClose
                // twice.
                messageListener.onSocketClose()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                isConnect = false
                messageListener.onSocketClose()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                response?.let {
                    Timber.tag(TAG).i("connect failed：${response.message}")
                }
                Timber.tag(TAG).i("connect failed throwable：${t.message}")
                isConnect = false
                // The listener is told before reconnect blocks this callback for the retry delay.
                messageListener.onSocketConnectFailed()
                reconnect()
            }
        }
    }
}
