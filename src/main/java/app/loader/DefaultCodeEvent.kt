package app.loader

/**
 * A [CacheSettings] built on [ApiErrorBase.ErrorCategory.DEFAULT_CODE].
 */
class DefaultCodeEvent : CacheSettings(ApiErrorBase.ErrorCategory.DEFAULT_CODE)
