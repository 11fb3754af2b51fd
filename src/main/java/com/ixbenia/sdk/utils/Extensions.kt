package com.ixbenia.sdk.utils

/**
 * Returns `true` if this string starts with a bearer auth token prefix,
 * `false` otherwise.
 */
fun String.hasBearerAuthTokenPrefix(): Boolean =
    startsWith("Bearer ")

/**
 * Adds a bearer auth token prefix to this string if it doesn't already start with it,
 * returns unchanged string otherwise.
 */
fun String.withBearerAuthTokenPrefix(): String =
    when (hasBearerAuthTokenPrefix()) {
        // "abc" becomes "Bearer abc". The prefix check is case-sensitive and needs the trailing
        // space.
        false -> "Bearer $this"
        true -> this
    }
