package app.loader

/** Sent when the count an app registers under its source name changes. */
class SettingChangedEvent(count: Int) : CacheSettings(ApiErrorBase.ErrorCategory.SETTING_CHANGED, "count" to count)
