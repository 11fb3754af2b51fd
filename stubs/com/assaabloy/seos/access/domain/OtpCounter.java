// Stand-in for the credential SDK's one-time-password counter (outside code no registry serves);
// not the vendor's code. The value is the counter, unsigned, most significant byte first.
package com.assaabloy.seos.access.domain;

public class OtpCounter {
    private final long counter;

    public OtpCounter(byte[] value) {
        long result = 0;
        for (byte b : value) {
            result = (result << 8) | (b & 0xFF);
        }
        this.counter = result;
    }

    public long counter() {
        return counter;
    }
}
