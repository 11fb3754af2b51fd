/*
 * Builds KeyMigrationTask instances, each from an ordered list of steps plus the shared settings.
 * createSession uses six stores and migrators built from the context, some also given the
 * settings; openSession uses two endpoint steps built from the device info, session config and
 * properties, and also hands the task the caller's callback.
 */
package app.loader

import android.content.Context
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

internal class ReaderActionFactory(
    private val context: Context,
    private val settings: CacheOperations
) : MobileKeysSession {

    /**
     * The list order is the order in which the steps reach KeyMigrationTask; the three
     * settings-aware steps come last.
     */
    override fun createSession(): KeyMigrationTask = KeyMigrationTask(
        listOf(
            SecureKeyStore3(context),
            CredentialStore(context),
            StartupStateProvider(context),
            SharedKeyMigrator(context, settings),
            SecureKeyStore2(context, settings),
            LocalKeyStore(context, settings),
        ),
        settings
    )

    override fun openSession(
        callback: MobileKeysCallback,
        channel: Channel,
        sessionConfig: SessionConfig,
        deviceInfo: DeviceInfoProvider,
        requests: Queue<ReaderRequest>,
        properties: List<ApplicationProperty>
    ): KeyMigrationTask = KeyMigrationTask(
        listOf(
            EndpointStateChecker(deviceInfo),
            EndpointKeyMigration(context, sessionConfig, properties),
        ),
        settings,
        callback
    )
}
