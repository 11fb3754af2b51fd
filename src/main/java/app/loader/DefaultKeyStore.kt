package app.loader

/**
 * A [CacheSettings] built on [ApiErrorBase.ErrorCategory.DEFAULT_CODE].
 */
class DefaultKeyStore : CacheSettings(ApiErrorBase.ErrorCategory.DEFAULT_CODE)
