// Stand-in for the credential SDK's one-time-password value (outside code no registry serves); not
// the vendor's code. The value is the password's digits as ASCII characters.
package com.assaabloy.seos.access.domain;

import java.nio.charset.StandardCharsets;

public class OtpValue {
    private final String formatted;

    public OtpValue(byte[] value) {
        this.formatted = new String(value, StandardCharsets.US_ASCII);
    }

    public String formatted() {
        return formatted;
    }
}
