/*
 * Contract that yields a KeyMigrationTask, either built from a callback, channel, session config,
 * device info, request queue and application properties, or with no arguments.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

interface MobileKeysSession {
    fun openSession(
        callback: MobileKeysCallback,
        channel: Channel,
        sessionConfig: SessionConfig,
        deviceInfo: DeviceInfoProvider,
        requests: Queue<ReaderRequest>,
        properties: List<ApplicationProperty>
    ): KeyMigrationTask

    fun createSession(): KeyMigrationTask
}
