// Stand-in for the mobile-keys SDK's APDU resource (a channel that brings commands from a reader
// and takes back the answers; outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import java.io.Closeable;

public interface SeosResource extends Closeable {
    void open() throws SeosResourceException;

    /** The next command, or null when the reader has no more. */
    ApduCommand read() throws SeosResourceException;

    void write(ApduResult result) throws SeosResourceException;

    @Override
    void close();
}
