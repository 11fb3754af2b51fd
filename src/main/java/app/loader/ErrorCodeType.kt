package app.loader

/** The kind of APDU session an error event tells of. */
enum class ErrorCodeType {
    DEFAULT;

    /**
     * Returns the constant's name, for example "DEFAULT".
     */
    fun describe(): String = name
}
