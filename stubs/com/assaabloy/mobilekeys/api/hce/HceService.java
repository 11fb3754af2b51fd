// Stand-in for the mobile-keys SDK's HCE service (outside code no registry serves); not the vendor's
// code. Android hands it the APDUs of an NFC reader while its component is enabled. A SELECT of the
// credential application opens a reader session on the endpoint's keys (the HCE listener hears the
// session opened); each further answer is reported as session info; the deactivation closes the
// session (the listener hears the reason).
package com.assaabloy.mobilekeys.api.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

public class HceService extends HostApduService {
    private static final StatusWord CONDITIONS_NOT_SATISFIED = new StatusWord(0x6985);

    private ReaderSession session;

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        MobileKeysApi api = MobileKeysApi.getInstance();
        if (!api.isInitialized()) {
            return CONDITIONS_NOT_SATISFIED.toBytes();
        }
        ApduCommand command;
        try {
            command = ApduCommand.parse(commandApdu);
        } catch (IllegalArgumentException e) {
            return StatusWord.WRONG_LENGTH.toBytes();
        }
        if (command.isSelectAid()) {
            return select(api, command);
        }
        if (session == null) {
            return CONDITIONS_NOT_SATISFIED.toBytes();
        }
        ApduResult result = session.process(command);
        HceConnectionListener listener = api.getHceConnectionListener();
        if (listener != null) {
            listener.onHceSessionInfo(ReaderConnectionInfoType.fromStatusWord(result.status()));
        }
        return result.toBytes();
    }

    /** A SELECT opens a session (the one open before is closed first without a report). */
    private byte[] select(MobileKeysApi api, ApduCommand command) {
        if (session != null) {
            session.close();
            session = null;
        }
        ReaderSession opened;
        try {
            opened = api.getMobileKeys().openReaderSession();
        } catch (MobileKeysException e) {
            return StatusWord.UNKNOWN.toBytes();
        }
        ApduResult result = opened.process(command);
        if (!result.isSuccess()) {
            opened.close();
            return result.toBytes();
        }
        session = opened;
        HceConnectionListener listener = api.getHceConnectionListener();
        if (listener != null) {
            listener.onHceSessionOpened();
        }
        return result.toBytes();
    }

    @Override
    public void onDeactivated(int reason) {
        if (session == null) {
            return;
        }
        session.close();
        session = null;
        HceConnectionListener listener = MobileKeysApi.getInstance().getHceConnectionListener();
        if (listener != null) {
            listener.onHceSessionClosed(reason);
        }
    }
}
