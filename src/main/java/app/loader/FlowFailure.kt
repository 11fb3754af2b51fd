/*
 * Builds a cache settings record under the flow key with two entries, each under a key string
 * decoded at construction: the list of steps already finished and the name of the step that
 * failed.
 */
package app.loader

class FlowFailure(finishedSteps: List<String>, failedStep: String) : CacheSettings(SettingsProvider.SettingsKeys.flowKey,
    StringDecoder.decodeWithTwoKeys("",
        (QuaternaryKeySeed.seed() xor 0x81df2f7d.toInt()).toChar(),
        (PrimaryKeySeed.seed() xor 0x31927908).toChar()) to finishedSteps,
    StringDecoder.decodeWithThreeKeys("",
        (TertiaryKeySeed.seed() xor 0x63ad8a1a).toChar(),
        (TertiaryKeySeed.seed() xor 0x63ad8aff).toChar(),
        (TertiaryKeySeed.seed() xor 0x63ad8a35).toChar()) to failedStep) {
    companion object {
        /**
         * JvmField exposes TAG to Java as a plain static field, decoded once when the companion
         * object loads.
         */
        @JvmField
        val TAG: String = StringDecoder.decodeWithTwoKeys("",
            (PrimaryKeySeed.seed() xor 0x31927970).toChar(),
            (SecondaryKeySeed.seed() xor 0x17f6d9d8).toChar())
    }
}
