package app.loader

import com.assaabloy.mobilekeys.api.internal.util.ApiException

/**
 * One step of the key migration that runs when the SDK starts.
 */
interface KeyMigrationStep {

    /** Runs the step; an ApiException fails the migration. */
    @Throws(ApiException::class)
    fun execute(): State

    /** The step's name in the migration report. */
    fun identifier(): String = javaClass.simpleName

    enum class State {
        /** The step changed the stored data. */
        ADDED,

        /** Nothing to do. */
        SKIPPED,

        /** The step could not do its work. */
        FAILED
    }
}
