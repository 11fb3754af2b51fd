package app.loader

/**
 * Event that waits for the version of what it is about (PendingOpeningFilter adds the major and
 * minor version when the version event follows it); the versions are sent when known.
 */
data class FileChunk(
    val majorVersion: Int? = null,
    val minorVersion: Int? = null
) : CacheSettings(
    ApiErrorBase.ErrorCategory.FILE_CHUNK,
    *listOfNotNull(
        majorVersion?.let { "majorVersion" to it },
        minorVersion?.let { "minorVersion" to it }
    ).toTypedArray()
)
