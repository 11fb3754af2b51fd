/*
 * Reports app events and device details to a Mixpanel tracker. On construction it creates the
 * tracker, reads the app's debuggable flag and calls reset(), which registers device-wide super
 * properties. setCount and removeKey then re-register a smaller property map built from the given
 * entry. Events passed to applySettings go through each mapper in list order, and every event that
 * comes out is handed to a MetricsReporter bound to this instance. A session clock measures time
 * since construction or since the last endSession call.
 */
package app.loader

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import com.assaabloy.mobilekeys.api.EventParameters
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class Analytics(context: Context,
                         private val deviceInfo: DeviceInfoProvider,
                         private val keyReader: KeyReader,
                         private val sourceName: String,
                         private val eventParameters: EventParameters,
                         private val mappers: List<IterableMapper>) : CacheOperations {
  private val mixpanel: MixpanelAPI
  private val debuggable: Boolean
  private val logger: Logger = LoggerFactory.getLogger(Analytics::class.java)
  /**
   * The prefs name joins manufacturer, model, OS version and stored id with no separator. For
   * example, "Acme", "X1", "13" and "abc" give "AcmeX113abc".
   */
  private val prefs: PrefsHolder = PrefsHolder(buildSourceName(deviceInfo),
      DeviceSettingsStore.legacyPrefs(context))
  /**
   * elapsedRealtime is monotonic, so changes to the wall clock do not distort session lengths.
   */
  private var sessionStart: Long = SystemClock.elapsedRealtime()

  /**
   * mixpanel and debuggable must be assigned before reset(), because reset reads both. The
   * property initializers above, including prefs and sessionStart, have already run by this point.
   */
  init {
    mixpanel = createMixpanel(context)
    debuggable = isDebuggable(context)
    reset()
  }

  private fun isDebuggable(context: Context): Boolean {
    return context.applicationInfo.flags.hasFlag(ApplicationInfo.FLAG_DEBUGGABLE)
  }

  private fun buildSourceName(deviceInfo: DeviceInfoProvider) =
      "${deviceInfo.manufacturer}${deviceInfo.model}${deviceInfo.osVersion}${deviceInfo.storedId}"

  /**
   * The map keeps insertion order. The entry key is added only when entry is non-null, while the
   * second key is always present.
   */
  private fun superProperties(entry: String?): Map<String, Any> {
    val properties = LinkedHashMap<String, Any>().apply {
      entry?.let {
        put(StringDecoder.decodeTail("", (CharMixerTwo.mask4() xor 0x17f6d964).toChar(), (ConstantSourceD.mask2() xor 0x81df2f26.toInt()).toChar()), it)
      }
      put(StringDecoder.decodeChars("", (ConstantSourceD.mask2() xor 0x81df2fa5.toInt()).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a0b).toChar(), (XorKeyA.mask3() xor 0x31927905).toChar()), "")
    }
    return properties
  }

  private fun createMixpanel(context: Context) =
      MixpanelAPI.getInstance(context, StringDecoder.decodeTail("", (ConstantSourceD.mask2() xor 0x81df2fbd.toInt()).toChar(), (XorKeyA.mask3() xor 0x31927908).toChar()), false)

  /**
   * Mappers are chained, so each one receives the previous mapper's output and may drop or add
   * events. With an empty mappers list, function runs exactly once, on the original event.
   */
  private fun applyMappers(event: ApiErrorBase, function: (ApiErrorBase) -> Unit) {
    var iterable: Iterable<ApiErrorBase> = EventIterables.of(event)
    for (mapper in mappers) {
      iterable = mapper.mapAll(iterable)
    }

    iterable.forEach { function(it) }
  }

  override fun applySettings(event: ApiErrorBase) {
    // MetricsReporter(this) is passed where a (ApiErrorBase) -> Unit is expected, so it is invoked
    // once per mapped event.
    applyMappers(event, MetricsReporter(this))
  }

  /**
   * Super properties are registered before any event is produced, so events tracked afterwards
   * carry the entry property.
   */
  override fun setCount(entry: String, value: Int) {
    mixpanel.registerSuperPropertiesMap(superProperties(entry))

    // The SettingChangedEvent is emitted only when prefs accepts this value; otherwise the call
    // only updates properties.
    if (prefs.isEnabled(value)) {
      applySettings(SettingChangedEvent(value))
    }
  }

  /**
   * The infix and binds tighter than !=, so this reads (this and flag) != 0. For example, flags 6
   * with flag 2 gives 2, which is true.
   */
  fun Int.hasFlag(flag: Int) = this and flag != 0

  override fun register(event: SettingsProvider.KeyRef) {
    // Mixpanel starts a timer under this key, and the next tracked event with that name reports
    // the elapsed duration.
    mixpanel.timeEvent(event.key())
  }

  override fun reset() {
    val deviceId = deviceInfo.storedId
    val uniqueId = buildSourceName(deviceInfo)
    val registered = deviceInfo.booleanFlag
    // flag() returns false, so this property is always registered as false.
    val debugMode = flag()
    val args = mutableMapOf<String, Any>(
        StringDecoder.decodeTail("", (ConstantSourceD.mask2() xor 0x81df2fe5.toInt()).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a30).toChar()) to sourceName,
        StringDecoder.decodeChars("", (BitMaskProvider.mask1() xor 0x63ad8a85).toChar(), (XorKeyA.mask3() xor 0x31927906).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9dc).toChar()) to deviceId,
        StringDecoder.decodeChars("", (XorKeyA.mask3() xor 0x319279b3).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a91).toChar(), (XorKeyA.mask3() xor 0x31927906).toChar()) to uniqueId,
        StringDecoder.decodeChars("", (CharMixerTwo.mask4() xor 0x17f6d937).toChar(), (XorKeyA.mask3() xor 0x31927970).toChar(), (ConstantSourceD.mask2() xor 0x81df2f26.toInt()).toChar()) to registered,
        StringDecoder.decodeChars("", (XorKeyA.mask3() xor 0x319279c7).toChar(), (ConstantSourceD.mask2() xor 0x81df2fad.toInt()).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a33).toChar()) to debugMode,
        StringDecoder.decodeChars("", (ConstantSourceD.mask2() xor 0x81df2f4e.toInt()).toChar(), (CharMixerTwo.mask4() xor 0x17f6d950).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a34).toChar()) to debuggable
    )

    // When a custom value exists, it is stored through toShort, which keeps only the low 16 bits
    // of an integer. For example, 40000 becomes -25536. When the value is null, the let yields
    // null, so the elvis branch unregisters a property instead.
    eventParameters.customEventValue()?.let { args[StringDecoder.decodeChars("", (BitMaskProvider.mask1() xor 0x63ad8a71).toChar(), (ConstantSourceD.mask2() xor 0x81df2f4d.toInt()).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9de).toChar())] = it.toShort() }
        ?: mixpanel.unregisterSuperProperty(StringDecoder.decodeChars("", (BitMaskProvider.mask1() xor 0x63ad8a13).toChar(), (ConstantSourceD.mask2() xor 0x81df2fb2.toInt()).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9dd).toChar()))

    // This runs after the possible unregister call, so every key in args is present after reset.
    mixpanel.registerSuperPropertiesMap(args)
  }

  override fun removeKey(entry: String) {
    // This registers the same map that setCount builds, but never emits an event.
    mixpanel.registerSuperPropertiesMap(superProperties(entry))
  }

  /** How long the statistics session has run. */
  fun sessionLength(): SessionLength = SessionLength(SystemClock.elapsedRealtime() - sessionStart)

  /**
   * This returns the same PrefsHolder that setCount consults before emitting events.
   */
  fun enabledState(): PrefsHolder = prefs

  /** Starts a new statistics session. */
  fun endSession() {
    // Only the clock is restarted; registered super properties are left unchanged.
    sessionStart = SystemClock.elapsedRealtime()
  }

  /**
   * Callers share this tracker, so properties they register interact with those set by reset and
   * setCount.
   */
  fun tracker(): MixpanelAPI = mixpanel

  /**
   * Holds a duration in milliseconds measured with elapsedRealtime.
   */
  class SessionLength(private val millis: Long) {
    fun elapsedMillis(): Long = millis
  }

  companion object {
    private val key1: String = StringDecoder.decodeChars("", (BitMaskProvider.mask1() xor 0x63ad8a38).toChar(), (ConstantSourceD.mask2() xor 0x81df2f70.toInt()).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a36).toChar())
    private val key2: String = StringDecoder.decodeTail("", (BitMaskProvider.mask1() xor 0x63ad8a17).toChar(), (ConstantSourceD.mask2() xor 0x81df2f22.toInt()).toChar())
    private val key3: String = StringDecoder.decodeChars("", (XorKeyA.mask3() xor 0x31927905).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a9e).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9de).toChar())
    private val key4: String = StringDecoder.decodeTail("", (BitMaskProvider.mask1() xor 0x63ad8a36).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a36).toChar())
    private val key5: String = StringDecoder.decodeChars("", (XorKeyA.mask3() xor 0x319279e0).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9a9).toChar(), (XorKeyA.mask3() xor 0x31927902).toChar())
    private val key6: String = StringDecoder.decodeTail("", (ConstantSourceD.mask2() xor 0x81df2f8d.toInt()).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9df).toChar())
    private val key7: String = StringDecoder.decodeTail("", (ConstantSourceD.mask2() xor 0x81df2fbf.toInt()).toChar(), (XorKeyA.mask3() xor 0x31927906).toChar())
    private val key8: String = StringDecoder.decodeChars("", (XorKeyA.mask3() xor 0x319279f0).toChar(), (BitMaskProvider.mask1() xor 0x63ad8a0b).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9de).toChar())
    private val key9: String = StringDecoder.decodeChars("", (ConstantSourceD.mask2() xor 0x81df2fdc.toInt()).toChar(), (XorKeyA.mask3() xor 0x31927975).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9d8).toChar())
    private val key10: String = StringDecoder.decodeChars("", (ConstantSourceD.mask2() xor 0x81df2fef.toInt()).toChar(), (CharMixerTwo.mask4() xor 0x17f6d971).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9de).toChar())
    private val key11: String = StringDecoder.decodeTail("", (BitMaskProvider.mask1() xor 0x63ad8aec).toChar(), (XorKeyA.mask3() xor 0x31927909).toChar())
    private val key12: String = StringDecoder.decodeChars("", (XorKeyA.mask3() xor 0x3192798f).toChar(), (XorKeyA.mask3() xor 0x319279b5).toChar(), (CharMixerTwo.mask4() xor 0x17f6d9da).toChar())

    private fun flag() = false
  }
}
