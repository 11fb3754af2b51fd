/*
 * Runs as a single KeyMigrationStep: when the transport holds a stored long other than -1, it
 * builds the endpoint property map, counts it with MapCounter, and compares that count with the
 * stored value. On a match it stores a digest of the map on the transport, removes one preferences
 * entry and reports ADDED; on a mismatch it removes a different entry and reports SKIPPED. With no
 * session nothing is read or written and SKIPPED is returned.
 */
package app.loader

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.internal.util.ApiException

class EndpointKeyMigration(
    private val context: Context,
    private val sessionConfig: SessionConfig,
    private val properties: List<ApplicationProperty>
) : KeyMigrationStep {

    @Throws(ApiException::class)
    override fun execute(): KeyMigrationStep.State {
        val prefs = getPrefs(context)
        val readerSessionInfo = sessionConfig.transport

        return if (hasSession(readerSessionInfo))
            migrate(prefs, sessionConfig.transport)
        else
            KeyMigrationStep.State.SKIPPED
    }

    private fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences(
        StringDecoder.decodeTwoKeys(
            "",
            (CharKeyThree.partA() xor 0x63ad8aa3).toChar(),
            (CharKeyFour.partB() xor 0x17f6d9db).toChar()
        ),
        Context.MODE_PRIVATE
    )

    // A handle of -1 means there is no session
    private fun hasSession(session: DeviceInfoProvider): Boolean = session.storedLong != -1L

    private fun migrate(preferences: SharedPreferences, session: DeviceInfoProvider): KeyMigrationStep.State {
        val endpoint = sessionConfig.endpointInfo
        val transport = sessionConfig.transport
        val config = sessionConfig.apiConfiguration
        // this.properties is required here because the local val of the same name shadows the
        // constructor list.
        val properties = EndpointProperties.buildProperties(endpoint, transport.deviceInfo(), config, this.properties.toTypedArray())
        val count: Long = MapCounter.count(properties)

        // The stored long serves both as the session marker and as the expected count; for
        // example, a stored 3 and a count of 3 take the ADDED branch.
        return if (session.storedLong == count) {
            val digest = digestMap(properties)
            sessionConfig.transport.storeString(digest)
            // commit() writes synchronously, so the entry is already removed on disk before ADDED
            // is returned.
            preferences.edit()
                .remove(
                    StringDecoder.decodeTwoKeys(
                        "",
                        (CharKeyTwo.partD() xor 0x81df2f05.toInt()).toChar(),
                        (CharKeyThree.partA() xor 0x63ad8a34).toChar()
                    )
                )
                .commit()
            KeyMigrationStep.State.ADDED
        } else {
            preferences.edit()
                .remove(
                    StringDecoder.decodeThreeKeys(
                        "",
                        (CharKeyTwo.partD() xor 0x81df2ffe.toInt()).toChar(),
                        (CharKeyOne.partC() xor 0x31927908).toChar(),
                        (CharKeyFour.partB() xor 0x17f6d9de).toChar()
                    )
                )
                .commit()
            KeyMigrationStep.State.SKIPPED
        }
    }
}
