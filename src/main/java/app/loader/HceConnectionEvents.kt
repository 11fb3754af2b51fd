/*
 * Builds HceConnectionEvent values for the opened, closed and info cases, each wrapping a fresh
 * ReaderConnectionStub.
 */
package app.loader

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent

fun openedEvent() = HceConnectionEvent(
    ReaderConnectionStub(),
    ReaderConnectionEventType.OPENED,
    -1,
    ReaderConnectionInfoType.INFO_NO_INFO,
)

/**
 * This is the only builder that takes the third argument from its caller; the other two pass -1 in
 * that slot.
 */
fun closedEvent(closeReason: Int) = HceConnectionEvent(
    ReaderConnectionStub(),
    ReaderConnectionEventType.CLOSED,
    closeReason,
    ReaderConnectionInfoType.INFO_NO_INFO,
)

fun infoEvent(type: ReaderConnectionInfoType) = HceConnectionEvent(
    ReaderConnectionStub(),
    ReaderConnectionEventType.INFO,
    -1,
    type,
)
