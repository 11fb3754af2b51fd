package com.selbevia.origo.api.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

/**
 * Told of a reader's session with the HCE service: when it opens, what it reports, and when it
 * closes (with the reason Android gave for the deactivation).
 */
public interface OrigoHceConnectionListener {

    void onHceSessionOpened();

    /**
     * The status is the deactivation reason code Android passed to the HCE service.
     */
    void onHceSessionClosed(int status);

    void onHceSessionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType);
}
