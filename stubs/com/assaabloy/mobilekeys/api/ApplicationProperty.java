// Stand-in for the mobile-keys SDK's application property (a key and its value) (outside code no
// registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api;

public class ApplicationProperty {
    public enum Key {
        PUSH_ID
    }

    private final Key key;
    private final String value;

    public ApplicationProperty(Key key, String value) {
        this.key = key;
        this.value = value;
    }

    public Key key() {
        return key;
    }

    public String value() {
        return value;
    }
}
