package app.loader

/**
 * A [CacheSettings] built on [ApiErrorBase.SettingsProvider.DEFAULT].
 */
class DefaultKeyStore : CacheSettings(ApiErrorBase.SettingsProvider.DEFAULT)
