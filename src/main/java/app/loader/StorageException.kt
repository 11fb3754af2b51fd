package app.loader

/** Event of stored data that could not be written, read or migrated, with the error behind it. */
class StorageException(
    error: Exception,
    reason: Reason
) : CacheSettings(
    ApiErrorBase.ErrorCategory.STORAGE_ERROR,
    "reason" to reason.name,
    "error" to error.javaClass.simpleName
) {
    /**
     * Sent by its name, so renaming a constant changes the value that is recorded.
     */
    enum class Reason {
        KEY_WRITE_FAILED,
        MIGRATION_FAILED,
        UNREADABLE
    }
}
