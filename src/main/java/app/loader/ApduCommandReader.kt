package app.loader

import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.seos.access.apdu.ApduCommand

/** Reads the reader's next command from the resource; null when there is none. */
class ApduCommandReader(private val resource: SeosResource) : () -> ApduCommand? {
    /**
     * Each call takes the next command from the resource; this class keeps no state.
     */
    override fun invoke(): ApduCommand? = resource.read()
}
