package app.loader

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * KeyMigrationStep to check if the endpoint is present and active.
 *
 * Fails if there is no endpoint or if the endpoint is expired.
 *
 * @param sessionInfo the ReaderSessionInfo associated with the endpoint
 */
class EndpointStateChecker(
    private val sessionInfo: DeviceInfoProvider
) : KeyMigrationStep {

    private val logger: Logger = LoggerFactory.getLogger(EndpointStateChecker::class.java)

    @Throws(ApiException::class)
    override fun execute(): KeyMigrationStep.State {
        if (sessionInfo.storedId == null || sessionInfo.isDisabled) {
            throw ApiException(InternalErrorCode.ENDPOINT_ERROR)
        }
        return KeyMigrationStep.State.SKIPPED
    }
}
