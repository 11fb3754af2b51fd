// Stand-in for the mobile-keys SDK's reader session (outside code no registry serves); not the
// vendor's code. It plays the credential application a reader talks to, plainly and without secure
// messaging: SELECT of APPLICATION_AID opens it; READ KEY (CLA 80, INS B0, P1 = key index) answers
// the key's identifier (site code, 2 bytes, then card number, 4 bytes).
package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CredentialReaderSession implements ReaderSession {
    /** The application identifier a reader selects (proprietary range F0). */
    public static final byte[] APPLICATION_AID = HexUtils.toBytes("F04D4F42494C454B4559");

    public static final int CLA_PROPRIETARY = 0x80;
    public static final int INS_READ_KEY = 0xB0;

    private static final StatusWord CONDITIONS_NOT_SATISFIED = new StatusWord(0x6985);
    private static final StatusWord INS_NOT_SUPPORTED = new StatusWord(0x6D00);
    private static final StatusWord CLA_NOT_SUPPORTED = new StatusWord(0x6E00);

    private final List<MobileKey> keys;
    private boolean open = true;
    private boolean selected;

    public CredentialReaderSession(List<MobileKey> keys) {
        this.keys = new ArrayList<>(keys);
    }

    @Override
    public boolean isSessionOpen() {
        return open;
    }

    @Override
    public ApduResult process(ApduCommand command) {
        byte[] header = command.getHeader();
        int cla = header[0] & 0xFF;
        int ins = header[1] & 0xFF;
        if (!open) {
            return new ApduResult(null, CONDITIONS_NOT_SATISFIED);
        }
        if (command.isSelectAid() && cla == 0x00) {
            selected = Arrays.equals(command.getData(), APPLICATION_AID);
            return new ApduResult(null, selected ? StatusWord.NO_ERROR : StatusWord.FILE_NOT_FOUND);
        }
        if (cla != CLA_PROPRIETARY) {
            return new ApduResult(null, CLA_NOT_SUPPORTED);
        }
        if (ins != INS_READ_KEY) {
            return new ApduResult(null, INS_NOT_SUPPORTED);
        }
        if (!selected) {
            return new ApduResult(null, CONDITIONS_NOT_SATISFIED);
        }
        int index = header[2] & 0xFF;
        if (index >= keys.size()) {
            return new ApduResult(null, StatusWord.FILE_NOT_FOUND);
        }
        return new ApduResult(keys.get(index).getIdentifier().oid().seosData(), StatusWord.NO_ERROR);
    }

    @Override
    public void close() {
        open = false;
        selected = false;
    }
}
