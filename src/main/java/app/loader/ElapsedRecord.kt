package app.loader

/**
 * Statistics event: how long reading or writing the stored keys took, in milliseconds.
 */
class ElapsedRecord(elapsedMillis: Int) : ApiErrorBase(ErrorCategory.STORAGE_TIME, "elapsed" to elapsedMillis)
