package app.loader

/**
 * Statistics event: the encrypted storage failed, with the reason and the error.
 */
class StorageFailureEvent(error: Exception, reason: Reason) :
    ApiErrorBase(ErrorCategory.STORAGE_ERROR, "reason" to reason.name, "error" to error.toString()) {

    /**
     * Sent by its name, so renaming a constant changes what is sent.
     */
    enum class Reason {
        DEFAULT, UNKNOWN
    }
}
