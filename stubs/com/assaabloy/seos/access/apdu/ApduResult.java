// Stand-in for the credential SDK's response APDU (data followed by SW1 SW2); not the vendor's code.
package com.assaabloy.seos.access.apdu;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import java.util.Arrays;

public class ApduResult {
    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            throw new IllegalArgumentException("Response shorter than its status word");
        }
        this.bytes = bytes.clone();
    }

    public ApduResult(byte[] data, StatusWord status) {
        this(concat(data, status.toBytes()));
    }

    private static byte[] concat(byte[] data, byte[] sw) {
        byte[] all = Arrays.copyOf(data == null ? new byte[0] : data, (data == null ? 0 : data.length) + 2);
        System.arraycopy(sw, 0, all, all.length - 2, 2);
        return all;
    }

    public byte[] data() {
        return Arrays.copyOf(bytes, bytes.length - 2);
    }

    public boolean hasData() {
        return bytes.length > 2;
    }

    public StatusWord status() {
        return StatusWord.of(bytes[bytes.length - 2], bytes[bytes.length - 1]);
    }

    public boolean isSuccess() {
        return status().equals(StatusWord.NO_ERROR);
    }

    public boolean isMoreDataStatus() {
        return status().isMoreData();
    }

    /** Normal processing: 9000, or 61XX with more data to get. */
    public boolean isValidStatus() {
        return isSuccess() || isMoreDataStatus();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public String toHexString() {
        return HexUtils.toHex(bytes);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
