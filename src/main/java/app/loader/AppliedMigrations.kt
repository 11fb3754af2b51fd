/*
 * Delivers the result of soft migrations as an ApiError carrying the loader's APPLIED_MIGRATIONS
 * code and a pair of a decrypted string with the migration list, the string being rebuilt on every
 * construction.
 */
package app.loader

/** Сущность для программной доставки результата мягких миграций. */
class AppliedMigrations(
    /** Список примененных мягких миграций. */
    performedMigrations: List<String>
) : ApiError(
    ErrorCode.Loader.APPLIED_MIGRATIONS,
    StringCipher.decrypt(
        "",
        (TertiaryKeySource.key() xor 0x319279a4).toChar(),
        (TertiaryKeySource.key() xor 0x31927962).toChar(),
        (SecondaryKeySource.key() xor 0x63ad8a35).toChar()
    ) to performedMigrations
) {

    companion object {

        /** Тэг ошибки. */
        @JvmField
        val TAG: String = StringCipher.decrypt(
            "",
            (PrimaryKeySource.key() xor 0x81df2f40.toInt()).toChar(),
            (SecondaryKeySource.key() xor 0x63ad8a98).toChar(),
            (PrimaryKeySource.key() xor 0x81df2f21.toInt()).toChar()
        )
    }
}
