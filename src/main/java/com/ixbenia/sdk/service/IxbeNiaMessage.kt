/*
 * A sealed set of messages passed between a caller and the service, split into requests to the
 * service and replies from it. Each subclass passes its optional argument up as obj, typed Any?,
 * so a receiver must match on the subclass to know whether obj holds a String, a Map or nothing.
 */
package com.ixbenia.sdk.service

/* Messages exchanged with the service */

internal sealed class IxbeNiaMessage(val obj: Any? = null) {

    /* Messages to send to service */
    class ServiceConnect(userToken: String? = null) : IxbeNiaMessage(userToken)
    /**
     * Only this message puts a Map in obj; every other subclass that takes an argument passes a
     * String.
     */
    class ServiceConnectWithPayload(payload: Map<String, String>? = null) : IxbeNiaMessage(payload)
    class ServiceDisconnect(userToken: String? = null) : IxbeNiaMessage(userToken)
    class AuthLogout(jwToken: String? = null) : IxbeNiaMessage(jwToken)

    /* Messages to send to caller from service */
    class ServiceDisconnected : IxbeNiaMessage()
    /**
     * Like the other replies that take no argument, this one leaves obj null.
     */
    class AuthLoggedOut : IxbeNiaMessage()
    class AuthUserToken(text: String? = null) : IxbeNiaMessage(text)
    class AuthUserTokenError(error: String? = null) : IxbeNiaMessage(error)
    class AuthTokenRefreshError(error: String? = null) : IxbeNiaMessage(error)
    class IssuedPass(hidIssuePass: String? = null) : IxbeNiaMessage(hidIssuePass)
    class IssuedPassError(error: String? = null) : IxbeNiaMessage(error)
    class EndPointInitializeError(error: String? = null) : IxbeNiaMessage(error)
    class EndPointSetUpComplete() : IxbeNiaMessage()
    class MobileKeysTransactionFailed(error: String? = null) : IxbeNiaMessage(error)
    class EndPointNotPersonalized(error: String? = null) : IxbeNiaMessage(error)
    class MFACodeRequired(token: String? = null) : IxbeNiaMessage(token)
    class LoginError(error: String? = null) : IxbeNiaMessage(error)
    class LoginSuccess(jwt: String? = null) : IxbeNiaMessage(jwt)
}
