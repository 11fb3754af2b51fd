package app.loader

import android.content.Context

/**
 * Migration step of a secure key store that this build never wrote data to, so
 * there is nothing to move and the step is skipped.
 */
class UnwrittenStoreMigration(private val context: Context) : KeyMigrationStep {
    override fun execute(): KeyMigrationStep.State = KeyMigrationStep.State.SKIPPED
}
