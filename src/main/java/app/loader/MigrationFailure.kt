package app.loader

/** Event of a key migration that stopped: the steps applied before it and the step that failed. */
class MigrationFailure(
    appliedSteps: List<String>,
    failedStep: String
) : CacheSettings(
    ApiErrorBase.ErrorCategory.MIGRATION_FAILED,
    "applied" to appliedSteps,
    "failed" to failedStep
)
