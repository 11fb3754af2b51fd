package app.loader

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

interface MobileKeysSession {
    fun openSession(
        keyConsumer: MobileKeysCallback,
        channelId: Channel,
        key: SessionConfig,
        application: DeviceInfoProvider,
        preferredProtocols: Queue<ReaderRequest>,
        supportedDeviceFeatures: List<ApplicationProperty>
    ): KeyMigrationTask

    fun createSession(): KeyMigrationTask
}
