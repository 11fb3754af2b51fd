package app.loader

/** Keys of the loader's own events. */
object ErrorCode {
    object Loader {
        /**
         * The same key object as ErrorCategory.APPLIED_MIGRATIONS; JvmField makes it a static
         * field for Java.
         */
        @JvmField val APPLIED_MIGRATIONS: SettingsProvider.KeyRef = ApiErrorBase.ErrorCategory.APPLIED_MIGRATIONS
    }
}
