package app.loader

import com.assaabloy.mobilekeys.api.MigrationException
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Key migration command.
 *
 * Each [KeyMigrationStep] is handled by its state:
 * SKIPPED -> skip, ADDED -> record, FAILED -> abort.
 */
class KeyMigrationTask(
    private val items: List<KeyMigrationStep>,
    private val settings: CacheOperations? = null,
    private val onComplete: MobileKeysCallback? = null
) : Command {

    private val log: Logger = LoggerFactory.getLogger(KeyMigrationTask::class.java)

    /**
     * Runs the steps in list order and collects the identifiers of steps that report ADDED. The
     * first FAILED state or ApiException throws from failUpdate, so later steps never run. For
     * example, with steps returning ADDED, SKIPPED and FAILED, only the first id is recorded
     * before failing.
     */
    override fun execute(): TransactionOutcome {
        // status texts are built here but never emitted
        val summary = items.size.toString() + StringDecoder.decode("", (StringKeyMask.value() xor 0x319279ba).toChar(), (StringKeySalt.value() xor 0x17f6d9cb).toChar(), (StringKeyMask.value() xor 0x31927901).toChar())

        // Entries keep the order in which steps reported ADDED, and the list is handed to settings
        // on both the success and failure paths.
        val appliedIds = mutableListOf<String>()
        for (step in items) {
            val stepLabel = StringDecoder.decodeShort("", (StringKeySalt.value() xor 0x17f6d9c2).toChar(), (StringKeyMask.value() xor 0x31927907).toChar()) + step.identifier()
            try {
                when (step.execute()) {
                    KeyMigrationStep.State.ADDED -> {
                        appliedIds.add(step.identifier())
                    }
                    KeyMigrationStep.State.FAILED -> {
                        // failUpdate returns Nothing, so this branch never falls through to the
                        // next step.
                        failUpdate(appliedIds, step.identifier(), null)
                    }
                    KeyMigrationStep.State.SKIPPED -> {
                        val skipNote = StringDecoder.decodeShort("", (StringKeyMask.value() xor 0x31927932).toChar(), (StringKeySalt.value() xor 0x17f6d9db).toChar()) + step.identifier()
                    }
                    else -> {
                    }
                }
            } catch (e: ApiException) {
                // An ApiException from one step aborts the whole run, and the exception travels on
                // as the cause.
                failUpdate(appliedIds, step.identifier(), e)
            }
        }

        // An empty list or an all-SKIPPED run writes no success record, and a null settings writes
        // nothing at all.
        if (appliedIds.isNotEmpty()) {
            settings?.applySettings(AppliedMigrations(appliedIds))
        }

        // A CallbackOutcome is returned only when a callback was supplied; otherwise the result is
        // a fixed true outcome.
        return if (onComplete != null) CallbackOutcome(onComplete) else FixedOutcome(true)
    }

    /**
     * Stores partial progress before throwing, so the failure record lists the steps already
     * applied and the one that stopped the run.
     */
    private fun failUpdate(appliedIds: List<String>, stepId: String, cause: ApiException?): Nothing {
        val failureDetail = StringDecoder.decode("", (StringKeyTable.value() xor 0x63ad8a08).toChar(), (StringKeySalt.value() xor 0x17f6d957).toChar(), (StringKeyMask.value() xor 0x31927900).toChar()) + stepId + StringDecoder.decode("", (StringKeyMask.value() xor 0x3192795a).toChar(), (StringKeyMask.value() xor 0x31927973).toChar(), (StringKeySalt.value() xor 0x17f6d9d8).toChar())
        settings?.applySettings(MigrationFailure(appliedIds, stepId))
        // A FAILED state alone carries no cause, so only the exception path attaches one.
        if (cause != null) {
            throw MigrationException(StringDecoder.decode("", (StringKeyMask.value() xor 0x319279e5).toChar(), (StringKeyTable.value() xor 0x63ad8a58).toChar(), (StringKeySalt.value() xor 0x17f6d9d8).toChar()) + stepId, cause)
        }
        throw MigrationException(StringDecoder.decodeShort("", (StringKeySalt.value() xor 0x17f6d9e9).toChar(), (StringKeyOffset.value() xor 0x81df2f24.toInt()).toChar()) + stepId)
    }
}
