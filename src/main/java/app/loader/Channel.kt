package app.loader

/** The HTTP channel to the SDK's servers. */
interface Channel {
    /**
     * The HTTP verb used by each request.
     */
    enum class Method { GET, POST, PUT, DELETE }

    /**
     * A server that cannot be reached is reported by throwing ConnectionException, not by the
     * returned result.
     */
    @Throws(ConnectionException::class)
    fun sendRequest(url: String, body: String?, method: Method, authorizationHeader: String?): HttpResult

    /** The request, sent when the result is asked for. */
    @Throws(ConnectionException::class)
    fun sendRequestLazy(url: String, method: Method, token: String?): () -> HttpResult

    @Throws(ConnectionException::class)
    fun sendRequestNoBody(url: String, method: Method, authorizationHeader: String?): HttpResult

    @Throws(ConnectionException::class)
    fun sendRequestCustom(url: String, contentType: String, body: String?, method: Method, authorizationHeader: String?): HttpResult
}
