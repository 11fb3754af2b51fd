package app.loader

/** Base of the statistics events: a key and the values given as pairs. */
abstract class ApiErrorBase(
    override val keyRef: SettingsProvider.KeyRef,
    vararg pairs: Pair<String, Any>
) : SettingsProvider {
    /**
     * With duplicate keys the later pair wins.
     */
    override val values: Map<String, Any> = pairs.toMap()
    /**
     * No default values unless a subclass overrides this.
     */
    override val defaults: Map<String, Number>
        get() = emptyMap()

    /** The keys of the SDK's own events. */
    enum class ErrorCategory : SettingsProvider.KeyRef {
        DEFAULT_CODE, OVER_LIMIT_CODE, UNKNOWN_CODE, API_ERROR, APPLIED_MIGRATIONS, SETTING_CHANGED,
        CAUSE_STATUS, HTTP_STATUS, VERSION, READER_SESSION, BASIC, ENABLED, MISSING_VALUE, PAGE_COUNT, POLL, FLOW,
        MIGRATION_FAILED, STORAGE_ERROR, FILE_CHUNK, STORAGE_TIME;

        // The lower-case enum name, for example API_ERROR gives "api_error".
        override fun key(): String = name.lowercase()

        // fromCode compares against key(), so only the lower-case form matches; "API_ERROR" gives
        // DEFAULT_CODE.
        companion object {
            /** The category with this key; DEFAULT_CODE for an unknown one. */
            @JvmStatic
            fun fromCode(code: String): ErrorCategory = values().firstOrNull { it.key() == code } ?: DEFAULT_CODE
        }
    }
}
