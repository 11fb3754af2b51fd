/*
 * Abstract base exception that exposes an integer code to handlers of any subtype.
 */
package com.ixbenia.sdk.service.exception

abstract class SdkException(val code: Int) : Exception()
