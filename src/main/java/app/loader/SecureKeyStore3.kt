package app.loader

import android.content.Context

/**
 * Migration step of the third secure key store. This build never wrote data of that store, so
 * there is nothing to move and the step is skipped.
 */
class SecureKeyStore3(private val context: Context) : KeyMigrationStep {
    /**
     * Always SKIPPED; the context is never read.
     */
    override fun execute(): KeyMigrationStep.State = KeyMigrationStep.State.SKIPPED
}
