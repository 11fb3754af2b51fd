package app.loader

/** Event of stored data that could not be encrypted or decrypted. */
class DataStorageEvent(operation: Operation) : CacheSettings(
    ApiErrorBase.ErrorCategory.STORAGE_ERROR,
    "operation" to operation.name
) {
    /**
     * The name is recorded under the key "operation".
     */
    enum class Operation {
        ENCRYPTION,
        DECRYPTION
    }
}
