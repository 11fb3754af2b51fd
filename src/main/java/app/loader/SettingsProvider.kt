package app.loader

/** A statistics event: the key it is sent under, its values, and the values sent when it has none. */
interface SettingsProvider {
    /**
     * The key this event is sent under.
     */
    val keyRef: KeyRef
    val values: Map<String, Any>
    /**
     * Sent instead of values when the event has no values of its own.
     */
    val defaults: Map<String, Number>

    /** The key an event is sent under. */
    interface KeyRef {
        fun key(): String

        /** Sends what is pending under this key; nothing is kept back by default. */
        fun flush() {}

        // Shared keys exposed as Java fields. Each one is an ErrorCategory constant, so
        // ErrorCategory has to implement KeyRef.
        companion object {
            @JvmField val basicKeyRef: KeyRef = ApiErrorBase.ErrorCategory.BASIC
            @JvmField val enabledKeyRef: KeyRef = ApiErrorBase.ErrorCategory.ENABLED
            @JvmField val missingValueKeyRef: KeyRef = ApiErrorBase.ErrorCategory.MISSING_VALUE
            @JvmField val pageCountKeyRef: KeyRef = ApiErrorBase.ErrorCategory.PAGE_COUNT
        }
    }

    /**
     * Keys of the poll and flow events, exposed as Java fields.
     */
    object SettingsKeys {
        @JvmField val pollKey: KeyRef = ApiErrorBase.ErrorCategory.POLL
        @JvmField val flowKey: KeyRef = ApiErrorBase.ErrorCategory.FLOW
    }
}
