/*
 * Sends a settings provider's values to analytics. The values are copied, and the session length
 * in hours and the enabled flag are added. The session is then ended, and the map is tracked under
 * the provider's key.
 */
package app.loader

import java.util.concurrent.TimeUnit

/**
 * Implements the function type so it can be passed wherever a settings callback is expected;
 * invoke only delegates to report.
 */
internal class MetricsReporter(private val analytics: Analytics) : (SettingsProvider) -> Unit {
  override fun invoke(settings: SettingsProvider) {
    report(settings)
  }

  fun report(settings: SettingsProvider) {
    // get data out of the cache and compile analytics
    val data = settings.values.toMutableMap()

    // Whole hours, truncated: 5,400,000 ms of elapsed session time gives 1.
    data[StringCipher.decodeTwo(
        "",
        (CipherShift.value() xor 0x17f6d9a4).toChar(),
        (CipherShift.value() xor 0x17f6d9dc).toChar()
    )] = TimeUnit.MILLISECONDS.toHours(analytics.sessionLength().elapsedMillis())
    data[StringCipher.decodeThree(
        "",
        (CipherSalt.value() xor 0x319279c3).toChar(),
        (CipherShift.value() xor 0x17f6d982).toChar(),
        (CipherShift.value() xor 0x17f6d9db).toChar()
    )] = analytics.enabledState().isEnabled

    // Called only after the session length and the enabled state have both been read.
    analytics.endSession()

    val description = StringCipher.decodeThree(
        "",
        (CipherPad.value() xor 0x81df2f6d.toInt()).toChar(),
        (CipherShift.value() xor 0x17f6d9e5).toChar(),
        (CipherShift.value() xor 0x17f6d9d8).toChar()
    ) + settings.keyRef + StringCipher.decodeTwo(
        "",
        (CipherMask.value() xor 0x63ad8a5e).toChar(),
        (CipherSalt.value() xor 0x31927900).toChar()
    )

    // hand the combined data to the tracker
    analytics.tracker()
        .trackMap(
            settings.keyRef.key(),
            data
        )
  }

}
