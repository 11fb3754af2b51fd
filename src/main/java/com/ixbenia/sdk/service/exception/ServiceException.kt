/*
 * Concrete SdkException subtype, built like AuthException from a status code.
 */
package com.ixbenia.sdk.service.exception

class ServiceException(statusCode: Int) : SdkException(statusCode)
