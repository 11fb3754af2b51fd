/*
 * Concrete SdkException subtype whose constructor's statusCode becomes the inherited code.
 */
package com.ixbenia.sdk.service.exception

class AuthException(statusCode: Int) : SdkException(statusCode)
