/*
 * Records one polling attempt as cache settings under the poll key, with three entries: HTTP
 * status, a status value and the poll count. The two constructors differ only in the status entry.
 * The first stores the integer 0, and the second stores the error code's enum name. A reader of
 * the record may therefore find either an Int or a String under the same key.
 */
package app.loader

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class PollState : CacheSettings {
    constructor(httpStatus: Int, pollCount: Int) : super(SettingsProvider.SettingsKeys.pollKey,
        httpStatusKey to httpStatus,
        statusKey to 0,
        pollCountKey to pollCount)

    constructor(httpStatus: Int, status: InternalErrorCode, pollCount: Int) : super(SettingsProvider.SettingsKeys.pollKey,
        httpStatusKey to httpStatus,
        statusKey to status.name,
        pollCountKey to pollCount)

    /**
     * The three key strings are shared by every instance and are fixed once the companion object
     * has initialised, before either constructor hands them to the superclass.
     */
    companion object {
        // Property initialisers and the init block run in declaration order, so each value
        // computed here is overwritten below before any constructor can read it.
        private var httpStatusKey: String = StringDecoder.decodeWithThreeKeys("",
            (TertiaryKeySeed.seed() xor 0x63ad8aaf).toChar(),
            (TertiaryKeySeed.seed() xor 0x63ad8a05).toChar(),
            (PrimaryKeySeed.seed() xor 0x31927901).toChar())
        private var statusKey: String = StringDecoder.decodeWithThreeKeys("",
            (QuaternaryKeySeed.seed() xor 0x81df2f38.toInt()).toChar(),
            (PrimaryKeySeed.seed() xor 0x319279c4).toChar(),
            (SecondaryKeySeed.seed() xor 0x17f6d9dd).toChar())
        private var pollCountKey: String = StringDecoder.decodeWithThreeKeys("",
            (PrimaryKeySeed.seed() xor 0x3192795f).toChar(),
            (TertiaryKeySeed.seed() xor 0x63ad8a5d).toChar(),
            (SecondaryKeySeed.seed() xor 0x17f6d9da).toChar())

        // The keys are assigned a second time; these values are the ones in use
        init {
            httpStatusKey = StringDecoder.decodeWithThreeKeys("",
                (QuaternaryKeySeed.seed() xor 0x81df2fd0.toInt()).toChar(),
                (QuaternaryKeySeed.seed() xor 0x81df2faa.toInt()).toChar(),
                (TertiaryKeySeed.seed() xor 0x63ad8a30).toChar())
            // statusKey and pollCountKey are rebuilt with the two-key decoder, unlike their
            // initial values above.
            statusKey = StringDecoder.decodeWithTwoKeys("",
                (SecondaryKeySeed.seed() xor 0x17f6d976).toChar(),
                (PrimaryKeySeed.seed() xor 0x31927909).toChar())
            pollCountKey = StringDecoder.decodeWithTwoKeys("",
                (PrimaryKeySeed.seed() xor 0x3192795b).toChar(),
                (TertiaryKeySeed.seed() xor 0x63ad8a35).toChar())
        }
    }
}
