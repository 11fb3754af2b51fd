// Stand-in for the credential SDK's command builders (outside code no registry serves); not the
// vendor's code. Standard ISO 7816-4 instructions where one fits (SELECT A4, GET CHALLENGE 84,
// GENERAL AUTHENTICATE 86/87, GET DATA CA, PUT DATA DA, GET RESPONSE C0, ACTIVATE 44, DEACTIVATE 04,
// DELETE E4); the stand-in's own proprietary codes (class 80) for the others.
package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.domain.Oid;
import java.io.ByteArrayOutputStream;

public final class SeosApduFactory {
    private static final int ISO = 0x00;
    private static final int PROPRIETARY = 0x80;

    private SeosApduFactory() {
    }

    public static ApduCommand selectAidCommand(byte[] aid) {
        return new ApduCommand(ISO, 0xA4, 0x04, 0x00, aid, 0);
    }

    public static ApduCommand selectAdfCommand(byte adfId, byte[][] adfNames) {
        return new ApduCommand(PROPRIETARY, 0xA5, 0x04, adfId, join(adfNames), 0);
    }

    public static ApduCommand adminSelectAdfCommand(byte[][] adfNames) {
        return new ApduCommand(PROPRIETARY, 0xA5, 0x08, 0x00, join(adfNames), 0);
    }

    public static ApduCommand selectGlobalAdfWithResponseCommand(byte adfId) {
        return new ApduCommand(PROPRIETARY, 0xA5, 0x01, adfId, null, 0);
    }

    public static ApduCommand selectGlobalAdfCommand() {
        return new ApduCommand(PROPRIETARY, 0xA5, 0x02, 0x00);
    }

    /** P2 bit 0: include inactive applications; bit 1: include details. */
    public static ApduCommand listAdfCommand(boolean includeInactive, boolean detailed) {
        int p2 = (includeInactive ? 0x01 : 0) | (detailed ? 0x02 : 0);
        return new ApduCommand(PROPRIETARY, 0xA6, 0x00, p2, null, 0);
    }

    public static ApduCommand getChallengeCommand(byte adfId, byte[] data) {
        return new ApduCommand(ISO, 0x84, 0x00, adfId, data, 0);
    }

    public static ApduCommand akeCommand(byte adfId) {
        return new ApduCommand(ISO, 0x86, 0x00, adfId, null, 0);
    }

    public static ApduCommand generalAuthenticateEcc(byte adfId) {
        return new ApduCommand(ISO, 0x87, 0x00, adfId, null, 0);
    }

    public static ApduCommand generalAuthenticateEccTerminalMode(byte adfId) {
        return new ApduCommand(ISO, 0x87, 0x01, adfId, null, 0);
    }

    public static ApduCommand getDataCommand(byte[] tagList) {
        return new ApduCommand(ISO, 0xCA, 0x00, 0x00, tagList, 0);
    }

    public static ApduCommand putDataCommand() {
        return new ApduCommand(ISO, 0xDA, 0x00, 0x00);
    }

    public static ApduCommand amrCommand() {
        return new ApduCommand(PROPRIETARY, 0xAE, 0x00, 0x00);
    }

    public static ApduCommand removeApplicationCommand(Oid application) {
        return new ApduCommand(PROPRIETARY, 0xE4, 0x00, 0x00, application.tlvEncode(), null);
    }

    /** GET RESPONSE for the bytes a 61XX status announces (XX = 00 asks for up to 256). */
    public static ApduCommand getResponseCommand(StatusWord remaining) {
        return new ApduCommand(ISO, 0xC0, 0x00, 0x00, null, remaining.sw2());
    }

    public static ApduCommand getResponseCommand(int statusWord) {
        return getResponseCommand(new StatusWord(statusWord));
    }

    public static ApduCommand activateAdfCommand(byte[] applicationOid, boolean oneTime) {
        return new ApduCommand(ISO, 0x44, 0x01, oneTime ? 0x01 : 0x00, applicationOid, null);
    }

    public static ApduCommand activateGlobal() {
        return new ApduCommand(ISO, 0x44, 0x00, 0x00);
    }

    public static ApduCommand activateGlobalOneTime() {
        return new ApduCommand(ISO, 0x44, 0x00, 0x01);
    }

    public static ApduCommand deactivateAdfCommand(byte[] applicationOid, boolean oneTime) {
        return new ApduCommand(ISO, 0x04, 0x01, oneTime ? 0x01 : 0x00, applicationOid, null);
    }

    public static ApduCommand deactivateGlobalCommand() {
        return new ApduCommand(ISO, 0x04, 0x00, 0x00);
    }

    public static ApduCommand clearFileSystemCommand() {
        return new ApduCommand(PROPRIETARY, 0xE0, 0x00, 0x00);
    }

    public static ApduCommand initializeFileSystemCommand(byte[] keyData) {
        return new ApduCommand(PROPRIETARY, 0xE1, 0x00, 0x00, keyData, null);
    }

    private static byte[] join(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts != null) {
            for (byte[] part : parts) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }
}
