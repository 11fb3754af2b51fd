/*
 * Error record that carries only the unknown category and no extra entries.
 */
package app.loader

import app.loader.ApiErrorBase.ErrorCategory

class UnknownError : CacheSettings(
    ErrorCategory.UNKNOWN_CODE
)
