package app.loader

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.seos.access.apdu.StatusWord

internal fun createSession(keys: MobileKeys, transport: ApduTransport, errors: ErrorCodeType) =
    MobileReaderSession(keys, transport, errors)

// Answers every command read from the resource; both the resource and the session are closed afterwards.
internal fun transfer(
    keys: MobileKeys,
    transport: ApduTransport,
    resource: SeosResource,
    errors: ErrorCodeType
): Boolean =
    ResourceCloser().use { closer ->
        closer.register(resource)
        val session = closer.register(createSession(keys, transport, errors))
        try {
            resource.open()
            for (cmd in generateSequence(ApduCommandReader(resource))) {
                resource.write(session.process(cmd))
            }
            true
        } catch (e: SeosResourceException) {
            transport.onTransferFailed()
            transport.report(StatusWord.UNKNOWN)?.let {
                transport.secureChannel.dispatch(it)
            }
            false
        }
    }

/** [transfer] with these keys (how the network reader controller answers a network reader). */
@JvmName("transferWithKeys")
fun MobileKeys.transfer(transport: ApduTransport, resource: SeosResource, errors: ErrorCodeType): Boolean =
    transfer(this, transport, resource, errors)
